package com.mivaria.operate.account.userinfo;

/**
 * The user's account and user token; "" for both when nobody is logged in.
 */
public class UserInfoEntity {
    public final String account;
    public final String token;

    /**
     * Stored as given. UserProvider uses ("", "") for the logged-out state.
     */
    public UserInfoEntity(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
