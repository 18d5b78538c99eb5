/*
 * A mutable bean the game fills with amount, product, role and server details before paying. It is
 * passed whole to the platform and ads SDKs, and toString lists every field for logs.
 */
package com.daldara.game.sdk.platform;

/**
 * 支付数据: the order the game asks to pay. boRanOrderNum is the SDK server's order number, set
 * once the order is made.
 */
public class PayData {
    /**
     * A float keeps about seven significant digits, so 123456.78 is stored as 123456.78125 and
     * large amounts with fen are not exact.
     */
    private float money;          //金额（元）
    /**
     * The product and role fields are free text; nothing here checks them.
     */
    private String productId;
    private String productName;
    private String productDec;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String extInfo;       //透传参数
    /**
     * Stays null on a freshly built PayData until the setter is called.
     */
    private String boRanOrderNum; //SDK订单号

    /**
     * Returns 0 if the game never sets an amount.
     */
    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDec() {
        return productDec;
    }

    public void setProductDec(String productDec) {
        this.productDec = productDec;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getBoRanOrderNum() {
        return boRanOrderNum;
    }

    public void setBoRanOrderNum(String boRanOrderNum) {
        this.boRanOrderNum = boRanOrderNum;
    }

    @Override
    public String toString() {
        return "PayData{" +
                "money=" + money +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDec='" + productDec + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", boRanOrderNum='" + boRanOrderNum + '\'' +
                '}';
    }
}
