/*
 * Passes each Activity lifecycle event on to the RhPlatform singleton, logging it first. The
 * constructor and onCreate only log. RhPlatform.onCreate is called from
 * DangleSdkImpl.initPlatformSdk instead, which also creates this object. The host reaches it
 * through DangleSdkImpl.getLifecycle, which returns null until init has run. Each forwarding
 * method passes its arguments unchanged.
 */
package com.daldara.game.sdk.platform.dangle;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dalsabex.platform.RhPlatform;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;

/**
 * 生命周期的接口
 *
 */
public class DangleLifecycleImpl implements IPlatformSdkLifecycle {
    public DangleLifecycleImpl(Activity activity) {
        Log.e("DaldaRaSdk", "AoQiLifecycleImpl: " + activity);
    }

    public void onCreate(Activity activity, Intent intent) {
        // Nothing is forwarded here, so the create event must come from initPlatformSdk calling
        // RhPlatform.onCreate.
        Log.e("DaldaRaSdk", "onCreate: " + activity + ", " + intent);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.e("DaldaRaSdk", "onNewIntent: " + activity + ", " + intent);


        RhPlatform.getInstance().onNewIntent(activity, intent);

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.e("DaldaRaSdk", "onActivityResult: " + activity + ", " + requestCode + ", " + resultCode + ", " + data);
        RhPlatform.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onStart(Activity activity) {
        Log.e("DaldaRaSdk", "onStart: " + activity);
        RhPlatform.getInstance().onStart(activity);

    }

    public void onPause(Activity activity) {
        Log.e("DaldaRaSdk", "onPause: " + activity);
        RhPlatform.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        Log.e("DaldaRaSdk", "onResume: " + activity);
        RhPlatform.getInstance().onResume(activity);
    }

    public void onRestart(Activity activity) {
        Log.e("DaldaRaSdk", "onRestart: " + activity);
        RhPlatform.getInstance().onRestart(activity);
    }

    public void onStop(Activity activity) {
        Log.e("DaldaRaSdk", "onStop: " + activity);
        RhPlatform.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Log.e("DaldaRaSdk", "onDestroy: " + activity);
        RhPlatform.getInstance().onDestroy(activity);
    }



    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.e("DaldaRaSdk", "onRequestPermissionsResult: " + activity);
        // The RhPlatform method is named onRequestPermissionResult, singular, unlike this
        // interface method.
        RhPlatform.getInstance().onRequestPermissionResult(activity, requestCode, permissions, grantResults);

    }


}
