/*
 * Every lifecycle step, plus onNewIntent and onActivityResult, goes to the shared SdkManager after
 * the platform's own step runs. onCreate then starts the SDK with the app id, key and a portrait
 * setting. A single listener is passed to both initSDK and login, so init and login results both
 * print through it. A null-listener exception from either call is only printed.
 */
package com.daldara.game.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.SdkManager;

/**
 * The example game's activity (action brsdk.MAIN): forwards its lifecycle to the SDK, inits, asks
 * for login once init answered 101 and prints every callback it gets.
 */
public class GameActivity extends Activity {

    /**
     * GameExample starts its user service with this id and key, so the service and the game always
     * use the same pair.
     */
    public static final String APPID = "1001";
    public static final String APPKEY = "key-1001";

    /**
     * Any callback carrying 101 starts another login, whether init or login sent it. The listener
     * passes itself on, so later answers arrive here too.
     */
    private final SDKCallBackListener printer = new SDKCallBackListener() {
        @Override
        public void callBack(int code, String msg) {
            System.out.println("game: callback " + code + " " + msg);
            if (code == 101) {
                try {
                    // GameActivity.this is needed because inside the anonymous class this is the
                    // listener, not the activity.
                    SdkManager.defaultSDK().login(GameActivity.this, printer);
                } catch (SDKCallbackListenerNullException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK receives onCreate before initSDK is called.
        SdkManager.defaultSDK().onCreate(this);
        DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
        setting.setAppid(APPID);
        setting.setAppkey(APPKEY);
        // 1 means portrait and 0 means landscape, per the field note in DaldaRaSdkSetting.
        setting.setOrientation(1);
        try {
            // Login is not requested here; it is requested only when code 101 reaches printer.
            SdkManager.defaultSDK().initSDK(this, setting, printer);
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.defaultSDK().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.defaultSDK().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.defaultSDK().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.defaultSDK().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.defaultSDK().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkManager.defaultSDK().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.defaultSDK().onActivityResult(this, requestCode, resultCode, data);
    }
}
