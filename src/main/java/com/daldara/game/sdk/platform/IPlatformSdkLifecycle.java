/*
 * One method per Activity callback, each handed the Activity so that a single implementation can
 * serve whichever activity forwards to it.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * The game activity's lifecycle, forwarded by SdkManager to the platform (and ads) SDK.
 */
public interface IPlatformSdkLifecycle {

    void onCreate(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * As in Android, grantResults[i] is the answer for permissions[i].
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
