package com.dalsabex;

/**
 * Stand-in for the channel SDK's login result.
 */
public class RhToken {

    private final String token;
    private final long dalsaBexUid;
    private final String username;

    public RhToken(String token, long dalsaBexUid, String username) {
        this.token = token;
        this.dalsaBexUid = dalsaBexUid;
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public long getDalsaBexUid() {
        return dalsaBexUid;
    }

    public String getUsername() {
        return username;
    }
}
