package com.daldara.game.sdk.autosdk;

import com.daldara.game.sdk.advertising.IAdvertisingSdk;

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
     * Each call creates a new instance, so keep the one returned. Null when no class is named or
     * it fails to load.
     */
    public IAdvertisingSdk getAdsPlatformSdk() {
        return (IAdvertisingSdk) AutoSdkPlugin.newInstance("BR_AdsSdk");
    }
}
