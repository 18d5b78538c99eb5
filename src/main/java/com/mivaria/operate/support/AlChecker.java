package com.mivaria.operate.support;

import android.app.Activity;

public class AlChecker {

    /**
     * True for an activity that can still show something: not null, finishing or destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        // isDestroyed needs API level 17 or later.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
