package com.mivaria.operate.account.dialog;

/**
 * What a login hands back: the user's uid and the login token.
 */
public class LoginEntity {
    public final String uid;
    public final String token;

    /**
     * Values are stored as given; nulls are not checked here.
     */
    public LoginEntity(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
