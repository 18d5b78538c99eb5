/*
 * Logs to android.util.Log under one tag, formatting the message with String.format; e also passes
 * the throwable so its stack trace is logged.
 */
package com.mivaria.operate.support;

import android.util.Log;

/**
 * Printf-style logging under one tag.
 */
public class AlLog {
    public static final String TAG = "TheeOperate";

    public static void v(String format, Object... args) {
        Log.v(TAG, String.format(format, args));
    }

    public static void e(Throwable t, String format, Object... args) {
        Log.e(TAG, String.format(format, args), t);
    }
}
