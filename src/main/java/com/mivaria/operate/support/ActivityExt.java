/*
 * Small UI helpers: toasts shown through the application context, so no activity is needed, and a
 * way to hide an activity's navigation bar.
 */
package com.mivaria.operate.support;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

public class ActivityExt {

    public static void toast(int resId) {
        Toast.makeText(AlContext.appContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String text) {
        Toast.makeText(AlContext.appContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the navigation bar until the user swipes it in.
     */
    public static void hideVirtualNavigation(Activity activity) {
        // With IMMERSIVE_STICKY a swipe shows the bar only for a while before it hides again.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
