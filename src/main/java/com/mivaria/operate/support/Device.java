/*
 * Reads device facts: model and OS release from Build when the class loads, the ROM's display id,
 * and the active network's type name through the application context, so networkType needs
 * AlContext set up first.
 */
package com.mivaria.operate.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Facts about the device. The static fields need no context.
 */
public class Device {
    public static final String Model = Build.MODEL;
    public static final String SystemVersion = Build.VERSION.RELEASE;

    public static String romType() {
        return Build.DISPLAY;
    }

    public static Network networkType() {
        ConnectivityManager manager = (ConnectivityManager) AlContext.appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives "NONE" rather than null.
        return new Network(info == null ? "NONE" : info.getTypeName());
    }

    public static class Network {
        // e.g. "WIFI", "MOBILE", "NONE"
        public final String name;

        public Network(String name) {
            this.name = name;
        }
    }
}
