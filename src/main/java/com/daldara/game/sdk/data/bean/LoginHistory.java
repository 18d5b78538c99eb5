package com.daldara.game.sdk.data.bean;

/**
 * 登录历史: an account and its password, encoded with the device id.
 */
public class LoginHistory {
    private String account;
    /**
     * Kept as stored. Decoding needs the same device id that encoded it.
     */
    private String password;

    public LoginHistory(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
