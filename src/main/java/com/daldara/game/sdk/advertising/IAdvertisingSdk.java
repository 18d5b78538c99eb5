/*
 * Declares one callback per game event (init, register, login, pay, role, logout, quit), each
 * handed the current Activity, plus getLifecycle for the activity callbacks; every event method
 * returns void, so an implementation only records and sends nothing back.
 */
package com.daldara.game.sdk.advertising;

import android.app.Activity;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;
import com.daldara.game.sdk.platform.PayData;

/**
 * 广告分析接口: an optional analytics SDK that SdkManager tells of the game's events.
 */
public interface IAdvertisingSdk {

    String getAdsPlatform();

    IPlatformSdkLifecycle getLifecycle();

    void adsInitialized(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting);

    /**
     * The login answer arrives as one string, as the register answer does below.
     */
    void userLogged(Activity activity, String loginResult);

    void userPaid(Activity activity, PayData payData);

    void userLogout(Activity activity);

    void userRegistered(Activity activity, String regResult);

    void roleEvent(Activity activity, GameRoleInfo gameRoleInfo);

    void gameHasQuit(Activity activity);
}
