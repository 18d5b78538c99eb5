package com.daldara.game.sdk;

/**
 * Result channel to the game: a code and its message (see the SDK's code list).
 */
public interface SDKCallBackListener {
    /**
     * GameActivity calls login from inside this when the code is 101.
     */
    void callBack(int code, String msg);
}
