/*
 * Every call is handed the game Activity. Init, login, logout, pay and the age check report back
 * through a listener passed with the call, while role commits and the float-view calls return
 * nothing.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.view.KeyEvent;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.data.bean.GameRoleInfo;

/**
 * 平台接口: a channel SDK that takes over login, pay, role, real-name and exit. Results come back
 * through PlatformCallBackListener codes.
 */
public interface IPlatformSdk {

    void initPlatformSdk(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener platformInitCallBackListener);

    void loginPlatformSdk(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener platformLoginCallBackListener);

    void logoutPlatformSDK(Activity activity, PlatformCallBackListener platformLogoutCallBackListener);

    void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener platformPayCallBackListener);

    /**
     * The role is passed with no listener, so nothing reports whether the commit worked.
     */
    void commitGameRole(Activity activity, GameRoleInfo gameRoleInfo);

    void checkAge(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener platformRealNameCallBackListener);

    /**
     * Takes the raw key code and event, and answers through onExitGameListener as well as through
     * its boolean result.
     */
    boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener onExitGameListener);

    /**
     * These two setters take listeners once, rather than with each call as the methods above do.
     */
    void setOnLogoutListener(SDKCallBackListener onLogoutListener);

    void setOnAuthenticationListener(SDKCallBackListener onAuthenticationListener);

    void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting);

    void showFloatView(Activity activity);

    void closeFloatView(Activity activity);

    IPlatformSdkLifecycle getLifecycle();

    String getPlatformName(Activity activity);

    String getPayWayCode(Activity activity);

    boolean hasSplashPage();
}
