package com.daldara.game.sdk.platform;

/**
 * Answers of the platform SDK to the SDK: 1/2 init, 3/5 login (3: msg = platform uid),
 * 6/7/8 pay, 10/-10 real-name, 12/13 logout.
 */
public interface PlatformCallBackListener {
    /**
     * The shown callers ignore isShowBrProgress and pass on only code and msg.
     */
    void callBack(int code, String msg, boolean isShowBrProgress);
}
