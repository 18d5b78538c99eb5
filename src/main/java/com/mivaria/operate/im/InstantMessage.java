package com.mivaria.operate.im;

import android.app.Activity;

import com.mivaria.operate.support.AlLog;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * In-game messages. It follows the game's current activity; start marks it running once the
 * config enables it.
 */
public class InstantMessage implements Observer {
    public WeakReference<Activity> activityRef;
    public boolean started;

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void start(Activity activity) {
        attach(activity);
        started = true;
        AlLog.v("[IM] started");
    }

    @Override
    public void update(Observable o, Object arg) {
        AlLog.v("[IM] login status: %s", arg);
    }
}
