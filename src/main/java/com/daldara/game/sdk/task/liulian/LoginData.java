package com.daldara.game.sdk.task.liulian;

/**
 * 登录结果: the account that logged in and its plain password ("" for a platform login). The game
 * name and the bind-phone flag of the login answer are taken but not kept.
 */
public class LoginData {
    private String userId;
    private String account;
    private String password;

    /**
     * gameName and isBindPhone are accepted but not kept; password is "" for a platform login.
     */
    public LoginData(String userId, String account, String password, String gameName, boolean isBindPhone) {
        this.userId = userId;
        this.account = account;
        this.password = password;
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
}
