package com.mivaria.operate.support;

import android.content.Context;

import com.mivaria.operate.api.TheeOptions;

/**
 * Holds the application context and the game's options, both set once by TheeOperate.init.
 */
public class AlContext {
    public static Context appContext;
    public static TheeOptions options;

    public static void init(Context context, TheeOptions theeOptions) {
        // The application context is kept rather than the one passed, so an activity passed in is
        // not held past its life.
        appContext = context.getApplicationContext();
        options = theeOptions;
    }

    public static Context appContext() {
        return appContext;
    }

    public static TheeOptions options() {
        return options;
    }
}
