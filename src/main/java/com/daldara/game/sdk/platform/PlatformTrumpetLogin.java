package com.daldara.game.sdk.platform;

import android.app.Activity;

import com.daldara.game.sdk.activity.SDKActivity;

/**
 * 小号登录：opens the sub-account picker (SDKActivity, position 5), which gives the game its 210.
 */
public class PlatformTrumpetLogin {

    private Activity mActivity;

    public PlatformTrumpetLogin(Activity activity) {
        this.mActivity = activity;
    }

    public void platformLogin() {
        // Position 5 is the sub-account picker; the picker, not this class, answers the game with
        // 210.
        SDKActivity.start(mActivity, 5);
    }
}
