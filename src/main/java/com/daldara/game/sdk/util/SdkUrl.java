package com.daldara.game.sdk.util;

import android.util.Log;

import com.daldara.game.sdk.SdkManager;

/**
 * 用户服务地址: the base URL is the application meta-data "BR_SdkUrl"; without it the base is ""
 * and requests fail.
 */
public class SdkUrl {
    /**
     * Set from DaldaRaSdkSetting.isDEBUG() by initSDK; when true the request URLs are logged.
     */
    public static boolean DEBUG = false;

    public static String getNewUserUrl(String path) {
        String baseUrl = DaldaRaApplicationUtils.getMetaData("BR_SdkUrl");
        // Without BR_SdkUrl the URL is just the path, e.g. "/pay/order", so requests fail.
        String url = (baseUrl == null ? "" : baseUrl) + path;
        if (DEBUG) Log.d(SdkManager.DaldaRaSdkTag, "url: " + url);
        return url;
    }
}
