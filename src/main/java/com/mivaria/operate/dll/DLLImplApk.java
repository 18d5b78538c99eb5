package com.mivaria.operate.dll;

import com.mivaria.operate.support.App;

/**
 * The module's apk. In builtin mode the module ships inside the game, so its version is the
 * game's.
 */
public class DLLImplApk {
    public static final DLLImplApk INSTANCE = new DLLImplApk();

    public static DLLImplApk singleton() {
        return INSTANCE;
    }

    /**
     * Always true; nothing here loads a separate apk.
     */
    public boolean isBuiltinMode() {
        return true;
    }

    /**
     * The game's own version code.
     */
    public int getVersionCode() {
        return App.versionCode();
    }
}
