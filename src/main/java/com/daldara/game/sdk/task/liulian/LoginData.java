package com.daldara.game.sdk.task.liulian;

/**
 * 登录结果: the account that logged in and its plain password (null for a platform login).
 */
public class LoginData {
    private String userId;
    private String account;
    private String password;
    private String gameName;
    private boolean isBindPhone;

    public LoginData(String userId, String account, String password, String gameName, boolean isBindPhone) {
        this.userId = userId;
        this.account = account;
        this.password = password;
        this.gameName = gameName;
        this.isBindPhone = isBindPhone;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getGameName() {
        return gameName;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }
}
