/*
 * A plain bean with a getter and setter per field. It carries a role's identity, level and server,
 * plus the kind of report in uploadType.
 */
package com.daldara.game.sdk.data.bean;

/**
 * 角色信息: filled by the game for reportGameRole. uploadType: 2 进入游戏，3 创建角色，4 角色升级.
 */
public class GameRoleInfo {
    private String roleId;
    private String roleName;
    /**
     * The level is kept as text, not as a number.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Stays 0 unless set, and 0 is none of the upload types listed above.
     */
    private int uploadType;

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

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    @Override
    public String toString() {
        return "GameRoleInfo{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", uploadType=" + uploadType +
                '}';
    }
}
