/*
 * Resolves the SDK's resource ids by name and type under the app's package name at runtime, then
 * reads strings, colors, dimensions and screen size through the application's Resources.
 */
package com.mivaria.operate.support;

import android.content.res.Resources;

/**
 * Looks the SDK's resources up by name in the app's package.
 */
public class Res {

    public static Resources resource() {
        return AlContext.appContext().getResources();
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, and each helper below
     * passes that 0 on.
     */
    public static int identifier(String name, String type) {
        return resource().getIdentifier(name, type, AlContext.appContext().getPackageName());
    }

    public static int id(String name) {
        return identifier(name, "id");
    }

    public static int string(String name) {
        return identifier(name, "string");
    }

    public static int style(String name) {
        return identifier(name, "style");
    }

    public static int layout(String name) {
        return identifier(name, "layout");
    }

    public static int dimen(String name) {
        return identifier(name, "dimen");
    }

    public static String getString(int id) {
        return resource().getString(id);
    }

    public static int getColor(int id) {
        return resource().getColor(id);
    }

    /**
     * The dimension in pixels.
     */
    public static int getDimen(int id) {
        // Rounds to whole pixels, e.g. 10dp at density 1.5 gives 15.
        return resource().getDimensionPixelSize(id);
    }

    public static int screenWidth() {
        return resource().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return resource().getDisplayMetrics().heightPixels;
    }
}
