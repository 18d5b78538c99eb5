/*
 * initResourcesContext must run before getId. getId returns 0 when no id of that name exists.
 */
package com.daldara.game.common.util;

import android.content.Context;

/**
 * 按名称查找资源，initSDK 时传入应用的 Context。
 */
public class UtilResources {

    private static Context sContext;

    public static void initResourcesContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getId(String name) {
        return sContext.getResources().getIdentifier(name, "id", sContext.getPackageName());
    }
}
