package com.daldara.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地设置: protocol consent and the splash image URLs of the last init.
 */
public class UtilSharedPreferences {
    private static final String PREFERENCES_NAME = "br_sdk_preferences";
    private static final String KEY_PROTOCOL = "proToCel";
    private static final String KEY_SPLASH_P = "splashPicUrlP";
    private static final String KEY_SPLASH_H = "splashPicUrlH";

    private SharedPreferences mPreferences;

    private UtilSharedPreferences(Context context) {
        // The application context keeps the store from holding on to an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The preferences are one store per process; each call reads them through the given context's
     * application.
     */
    public static UtilSharedPreferences getInstance(Context context) {
        // Each call builds a new wrapper, but all of them read and write the same
        // "br_sdk_preferences" store, so a value set through one is seen by the others.
        return new UtilSharedPreferences(context);
    }

    /**
     * Empty while the user has not agreed to the protocol.
     */
    public String getProToCel() {
        return mPreferences.getString(KEY_PROTOCOL, "");
    }

    public void setProToCel(String proToCel) {
        mPreferences.edit().putString(KEY_PROTOCOL, proToCel).apply();
    }

    public String getSplashPicUrl(boolean portrait) {
        return mPreferences.getString(portrait ? KEY_SPLASH_P : KEY_SPLASH_H, "");
    }

    public void setSplashPicUrl(boolean portrait, String url) {
        // apply() writes to disk in the background, but the new value is visible to the getters at
        // once.
        mPreferences.edit().putString(portrait ? KEY_SPLASH_P : KEY_SPLASH_H, url).apply();
    }
}
