/*
 * Keeps at most one callbacks object registered. Every callback is empty, so registering only
 * hooks the SDK into activity events.
 */
package com.daldara.game.sdk.liefycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The SDK's activity lifecycle callbacks: registered for the process by
 * DaldaRaApplicationUtils.onCreate, unregistered by SdkManager.onDestroy.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycle instance;

    /**
     * A second call does nothing, even with another Application, until unregister clears the
     * instance.
     */
    public static synchronized void register(Application application) {
        if (instance == null) {
            instance = new ActivityLifecycle();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    /**
     * Unregisters from the Application passed in, so it must be the one used for register;
     * afterwards, register can hook a fresh instance.
     */
    public static synchronized void unregister(Application application) {
        if (instance != null) {
            application.unregisterActivityLifecycleCallbacks(instance);
            instance = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
