package com.dalsabex.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the channel SDK's network manager: a crash report is recorded, not sent.
 */
public class NetManager {

    private static final NetManager instance = new NetManager();

    private final List<String> crashReports = new ArrayList<String>();

    public static NetManager getInstance() {
        return instance;
    }

    public synchronized void reportCrash(Context context, String crashInfo) {
        crashReports.add(crashInfo);
    }

    public synchronized List<String> getCrashReports() {
        return new ArrayList<String>(crashReports);
    }
}
