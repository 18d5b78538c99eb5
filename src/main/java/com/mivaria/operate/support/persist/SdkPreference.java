/*
 * Stores the SDK's string values in a private SharedPreferences file of its own name, reached
 * through the application context, so AlContext must be set up first.
 */
package com.mivaria.operate.support.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaria.operate.support.AlContext;

/**
 * The SDK's own preferences, apart from the game's.
 */
public class SdkPreference {
    public static final String NAME = "thee_operate_sdk";

    public static SharedPreferences preferences() {
        return AlContext.appContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String def) {
        return preferences().getString(key, def);
    }

    public static void set(String key, String value) {
        // apply writes to disk in the background; later reads in this process already see the
        // value.
        preferences().edit().putString(key, value).apply();
    }

    public static void rm(String key) {
        preferences().edit().remove(key).apply();
    }
}
