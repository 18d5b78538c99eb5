package com.daldara.game.sdk.autosdk;

import android.text.TextUtils;
import android.util.Log;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.advertising.IAdvertisingSdk;
import com.daldara.game.sdk.util.DaldaRaApplicationUtils;

/**
 * 加载广告分析SDK: creates the IAdvertisingSdk class named by the application meta-data
 * "BR_AdsSdk"; null without it.
 */
public class AdsSdkPlugin {
    private static AdsSdkPlugin instance;

    private AdsSdkPlugin() {
    }

    public static synchronized AdsSdkPlugin getInstance() {
        if (instance == null) {
            instance = new AdsSdkPlugin();
        }
        return instance;
    }

    /**
     * A new instance of the configured class, or null when none is configured or it cannot be
     * created.
     */
    public IAdvertisingSdk getAdsPlatformSdk() {
        String className = DaldaRaApplicationUtils.getMetaData("BR_AdsSdk");
        if (TextUtils.isEmpty(className)) return null;
        try {
            return (IAdvertisingSdk) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(SdkManager.DaldaRaSdkTag, "ads sdk " + className + " not loaded", e);
        }
        return null;
    }
}
