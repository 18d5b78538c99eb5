package com.mivaria.operate.dll;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities from its creation on: the first start brings the app to
 * the foreground, the last stop sends it to the background.
 */
public abstract class AppStateListener implements Application.ActivityLifecycleCallbacks {
    public int startedActivities;

    /**
     * Registers itself here; only starts and stops after this are counted.
     */
    public AppStateListener(Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public abstract void onAppForeground();

    public abstract void onAppBackground();

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment fires on the change from 0 to 1. Example: going from activity A to B
        // starts B before A stops, so the count goes 1, 2, 1 and neither callback fires.
        if (startedActivities++ == 0) {
            onAppForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement fires when the last started activity stops.
        if (--startedActivities == 0) {
            onAppBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
