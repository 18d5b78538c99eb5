package com.daldara.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户信息: the last logged-in account, its password (encoded with the device id) and the
 * login flag, plus the "don't show again" choices of the tip dialogs.
 */
public class UserCookies {
    private static final String PREFERENCES_NAME = "br_user_cookies";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_NOT_SHOW_TIPS = "notShowTips_";

    private SharedPreferences mPreferences;

    private UserCookies(Context context) {
        // The application context means every instance opens the same store.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The preferences are one store per process; each call reads them through the given context's
     * application.
     */
    public static UserCookies getInstance(Context context) {
        // A new object each call; the named preferences are shared in the process, so writes from
        // one are seen by all.
        return new UserCookies(context);
    }

    /**
     * Keeps the account that logged in and marks the user as logged in.
     *
     * @param pwd 用设备号加密后的密码
     */
    public void saveUserInfo(String account, String pwd) {
        // apply writes to disk later; readers in the process see the values at once.
        mPreferences.edit().putString(KEY_ACCOUNT, account).putString(KEY_PWD, pwd)
                .putBoolean(KEY_IS_LOGIN, true).apply();
    }

    public boolean isLogin() {
        return mPreferences.getBoolean(KEY_IS_LOGIN, false);
    }

    public String getAccount() {
        // "" when nothing was saved, as for getPwd.
        return mPreferences.getString(KEY_ACCOUNT, "");
    }

    public String getPwd() {
        return mPreferences.getString(KEY_PWD, "");
    }

    public void clearUserInfo() {
        // The tip dialog choices are kept when the user info is cleared.
        mPreferences.edit().remove(KEY_ACCOUNT).remove(KEY_PWD).remove(KEY_IS_LOGIN).apply();
    }

    public void setNotShowTipsDialog(int type, boolean notShow) {
        // One key per type, e.g. type 3 is "notShowTips_3".
        mPreferences.edit().putBoolean(KEY_NOT_SHOW_TIPS + type, notShow).apply();
    }

    public boolean isNotShowTipsDialog(int type) {
        return mPreferences.getBoolean(KEY_NOT_SHOW_TIPS + type, false);
    }
}
