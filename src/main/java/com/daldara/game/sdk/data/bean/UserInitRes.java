/*
 * A mutable bean that JsonDataParser fills once per /init answer and InitDataContainer then serves
 * to the rest of the SDK. Status has no getter, only isSuccess. Every other field has both a
 * getter and a setter, and toString prints all of them for logs.
 */
package com.daldara.game.sdk.data.bean;

/**
 * "/init" 的返回: status 1 means success; the rest configures login, floating ball, splash,
 * update, bulletin and the login page.
 */
public class UserInitRes {
    /**
     * Defaults to 0 when the answer has none, so an absent status reads as failure.
     */
    private int status;
    /**
     * The server's text for this answer; it is parsed as "" when absent.
     */
    private String msg;
    /**
     * Only the value 2 has a meaning noted in this class; any other value is stored as it comes.
     */
    private int loginMode;          //2 平台登录
    private int floatingMode;       //2 平台悬浮框
    private String splash_p;
    private String splash_h;
    /**
     * When JsonDataParser fills them, the string fields hold "" rather than null for absent or
     * JSON-null keys; a bean built by hand starts with null.
     */
    private String downloadUrl;
    /**
     * The update and identify flags default to false when absent from the answer.
     */
    private boolean forceUpdate;
    private String bulletinUrl;
    private boolean forceIdentify;
    private String loginProtocolUrl;
    private String loginPolicyUrl;
    private String sdkTitle;
    private String loginFbTips;
    private String forgotPwdUrl;
    private String simulatorRegister; //"1" 模拟器禁止注册

    /**
     * Example: status 1 gives true, while 0, 2 or a missing status gives false.
     */
    public boolean isSuccess() {
        return status == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public int getFloatingMode() {
        return floatingMode;
    }

    public void setFloatingMode(int floatingMode) {
        this.floatingMode = floatingMode;
    }

    public String getSplash_p() {
        return splash_p;
    }

    public void setSplash_p(String splash_p) {
        this.splash_p = splash_p;
    }

    public String getSplash_h() {
        return splash_h;
    }

    public void setSplash_h(String splash_h) {
        this.splash_h = splash_h;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getBulletinUrl() {
        return bulletinUrl;
    }

    public void setBulletinUrl(String bulletinUrl) {
        this.bulletinUrl = bulletinUrl;
    }

    public boolean isForceIdentify() {
        return forceIdentify;
    }

    public void setForceIdentify(boolean forceIdentify) {
        this.forceIdentify = forceIdentify;
    }

    public String getLoginProtocolUrl() {
        return loginProtocolUrl;
    }

    public void setLoginProtocolUrl(String loginProtocolUrl) {
        this.loginProtocolUrl = loginProtocolUrl;
    }

    public String getLoginPolicyUrl() {
        return loginPolicyUrl;
    }

    public void setLoginPolicyUrl(String loginPolicyUrl) {
        this.loginPolicyUrl = loginPolicyUrl;
    }

    public String getSdkTitle() {
        return sdkTitle;
    }

    public void setSdkTitle(String sdkTitle) {
        this.sdkTitle = sdkTitle;
    }

    public String getLoginFbTips() {
        return loginFbTips;
    }

    public void setLoginFbTips(String loginFbTips) {
        this.loginFbTips = loginFbTips;
    }

    public String getForgotPwdUrl() {
        return forgotPwdUrl;
    }

    public void setForgotPwdUrl(String forgotPwdUrl) {
        this.forgotPwdUrl = forgotPwdUrl;
    }

    public String getSimulatorRegister() {
        return simulatorRegister;
    }

    public void setSimulatorRegister(String simulatorRegister) {
        this.simulatorRegister = simulatorRegister;
    }

    @Override
    public String toString() {
        return "UserInitRes{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", loginMode=" + loginMode +
                ", floatingMode=" + floatingMode +
                ", splash_p='" + splash_p + '\'' +
                ", splash_h='" + splash_h + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", bulletinUrl='" + bulletinUrl + '\'' +
                ", forceIdentify=" + forceIdentify +
                ", loginProtocolUrl='" + loginProtocolUrl + '\'' +
                ", loginPolicyUrl='" + loginPolicyUrl + '\'' +
                ", sdkTitle='" + sdkTitle + '\'' +
                ", loginFbTips='" + loginFbTips + '\'' +
                ", forgotPwdUrl='" + forgotPwdUrl + '\'' +
                ", simulatorRegister='" + simulatorRegister + '\'' +
                '}';
    }
}
