/*
 * Runs the parent RhApplication setup first, logs entry, then passes this application to
 * DaldaRaApplicationUtils.onCreate for the SDK's own initialization.
 */
package com.daldara.game.sdk;

import android.util.Log;

import com.dalsabex.RhApplication;
import com.daldara.game.sdk.util.DaldaRaApplicationUtils;

public class DaldaRaApplication extends RhApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("示例_SDK", "进入自己的application");
        DaldaRaApplicationUtils.onCreate(this);
    }
}
