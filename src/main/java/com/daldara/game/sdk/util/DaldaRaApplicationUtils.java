package com.daldara.game.sdk.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.liefycle.ActivityLifecycle;
import com.dalsabex.utils.CrashUtils;

/**
 * Sets the SDK going for the process; DaldaRaApplication calls onCreate. The application is kept
 * for the SDK's settings in the manifest meta-data.
 */
public class DaldaRaApplicationUtils {
    private static Application sApplication;

    public static void onCreate(Application application) {
        // Must run first; until then getMetaData always returns null.
        sApplication = application;
        UtilResources.initResourcesContext(application);
        ActivityLifecycle.register(application);
        CrashUtils.getInstance().initCrashHandler(application);
    }

    /**
     * Reads an application meta-data value as text (BR_SdkUrl, BR_PlatformSdk, BR_AdsSdk). Null
     * when it is not set.
     */
    public static String getMetaData(String name) {
        if (sApplication == null) return null;
        try {
            ApplicationInfo appInfo = sApplication.getPackageManager().getApplicationInfo(sApplication.getPackageName(), PackageManager.GET_META_DATA);
            // No meta-data at all and a missing key both give null.
            if (appInfo.metaData == null || appInfo.metaData.get(name) == null) return null;
            // Non-text values come back as text, e.g. an integer 5 in the manifest gives "5".
            return String.valueOf(appInfo.metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is logged and gives null.
            e.printStackTrace();
        }
        return null;
    }
}
