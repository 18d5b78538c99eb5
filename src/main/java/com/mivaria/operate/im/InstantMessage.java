package com.mivaria.operate.im;

import android.app.Activity;

import com.mivaria.operate.support.AlLog;

import java.util.Observable;
import java.util.Observer;

/**
 * In-game messages. There is no message service: it logs the game activity it is attached to;
 * start marks it running once the config enables it.
 */
public class InstantMessage implements Observer {
    public boolean started;

    public void attach(Activity activity) {
        AlLog.v("[IM] attached to %s", activity);
    }

    public void start(Activity activity) {
        // start also attaches. started is set and never cleared here.
        attach(activity);
        started = true;
        AlLog.v("[IM] started");
    }

    @Override
    public void update(Observable o, Object arg) {
        AlLog.v("[IM] login status: %s", arg);
    }
}
