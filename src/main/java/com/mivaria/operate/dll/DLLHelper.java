package com.mivaria.operate.dll;

import com.mivaria.operate.support.AlLog;

import java.util.Observable;
import java.util.Observer;

/**
 * Looks after the module. In builtin mode there is nothing to load: pre-init and login changes
 * are logged.
 */
public class DLLHelper implements Observer {

    public void preInit() {
        // Only logs; isBuiltinMode is always true.
        AlLog.v("[DLL] pre-init, builtin: %s", DLLImplApk.singleton().isBuiltinMode());
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg is whatever the Observable passed to notifyObservers.
        AlLog.v("[DLL] login status: %s", arg);
    }
}
