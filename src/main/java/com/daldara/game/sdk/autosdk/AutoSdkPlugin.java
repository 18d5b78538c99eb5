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

    /**
     * A new instance of the configured class, or null when none is configured or it cannot be
     * created.
     */
    public IPlatformSdk getAutoPlatformSdk() {
        String className = DaldaRaApplicationUtils.getMetaData("BR_PlatformSdk");
        if (TextUtils.isEmpty(className)) return null;
        try {
            return (IPlatformSdk) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(SdkManager.DaldaRaSdkTag, "platform sdk " + className + " not loaded", e);
        }
        return null;
    }
}
