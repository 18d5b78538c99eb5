package com.daldara.game.sdk.autosdk;

import android.text.TextUtils;
import android.util.Log;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.util.DaldaRaApplicationUtils;

/**
 * 加载平台SDK: creates the IPlatformSdk class named by the application meta-data "BR_PlatformSdk"
 * (for example com.daldara.game.sdk.platform.dangle.DangleSdkImpl). Without it there is no
 * platform SDK and the SDK's own login and pay are used.
 */
public class AutoSdkPlugin {
    private static AutoSdkPlugin instance;

    private AutoSdkPlugin() {
    }

    public static synchronized AutoSdkPlugin getInstance() {
        if (instance == null) {
            instance = new AutoSdkPlugin();
        }
        return instance;
    }

    public IPlatformSdk getAutoPlatformSdk() {
        // Null means no platform SDK. Each call creates a new instance.
        return (IPlatformSdk) newInstance("BR_PlatformSdk");
    }

    /**
     * A new instance of the class named by this application meta-data, or null when none is named
     * or it cannot be created.
     */
    static Object newInstance(String metaDataName) {
        String className = DaldaRaApplicationUtils.getMetaData(metaDataName);
        // Missing or empty meta-data means the plugin is off, not an error, so nothing is logged.
        if (TextUtils.isEmpty(className)) return null;
        try {
            // The class needs a public no-argument constructor. The cast to the wanted interface
            // happens in the caller, outside this catch, so a wrong type throws ClassCastException
            // there.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(SdkManager.DaldaRaSdkTag, metaDataName + " " + className + " not loaded", e);
        }
        return null;
    }
}
