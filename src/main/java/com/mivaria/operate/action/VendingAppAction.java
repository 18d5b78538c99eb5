/*
 * Builds the launch intent of the vending package with a source string, then starts it from an
 * activity. Calls go withSource, prepare, execute. execute without prepare finds no intent and
 * only logs.
 */
package com.mivaria.operate.action;

import android.app.Activity;
import android.content.Intent;

import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.Res;

/**
 * Opens the vending app, telling it where the player came from. Nothing happens when it isn't
 * installed.
 */
public class VendingAppAction {
    public static final String VENDING_PACKAGE = "com.mivaria.vending";
    public static final String EXTRA_SOURCE = "source";

    /**
     * Passed to Res.getString in prepare, so it must be a string resource id.
     */
    public int source;
    public Intent intent;

    public VendingAppAction withSource(int source) {
        this.source = source;
        return this;
    }

    public VendingAppAction prepare() {
        // Null when the package manager finds no launch intent for the package, for example when
        // it isn't installed.
        intent = AlContext.appContext().getPackageManager().getLaunchIntentForPackage(VENDING_PACKAGE);
        if (intent != null) {
            intent.putExtra(EXTRA_SOURCE, Res.getString(source));
        }
        return this;
    }

    public void execute(Activity activity) {
        if (intent == null) {
            AlLog.v("[Vending] %s is not installed", VENDING_PACKAGE);
            return;
        }
        activity.startActivity(intent);
    }
}
