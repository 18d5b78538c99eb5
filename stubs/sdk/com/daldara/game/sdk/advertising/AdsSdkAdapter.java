/*
 * Records each call in a static list that every instance shares and nothing here clears, so
 * entries from earlier adapters or tests stay; getEvents returns that live list, not a copy.
 */
package com.daldara.game.sdk.advertising;

import android.app.Activity;
import android.content.Intent;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;
import com.daldara.game.sdk.platform.PayData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an ads SDK adapter (no ads or analytics SDK exists here), the class a game names in
 * the application meta-data "BR_AdsSdk". It records each event it is given as "name detail" and
 * each lifecycle call by name, in one list kept for the process (each SdkManager gets its own
 * adapter from AdsSdkPlugin).
 */
public class AdsSdkAdapter implements IAdvertisingSdk {

    private static final List<String> events = new ArrayList<String>();

    private final IPlatformSdkLifecycle lifecycle = new IPlatformSdkLifecycle() {
        public void onCreate(Activity activity, Intent intent) {
            events.add("onCreate");
        }

        public void onStart(Activity activity) {
            events.add("onStart");
        }

        public void onRestart(Activity activity) {
            events.add("onRestart");
        }

        public void onPause(Activity activity) {
            events.add("onPause");
        }

        public void onResume(Activity activity) {
            events.add("onResume");
        }

        public void onStop(Activity activity) {
            events.add("onStop");
        }

        public void onDestroy(Activity activity) {
            events.add("onDestroy");
        }

        public void onNewIntent(Activity activity, Intent intent) {
            events.add("onNewIntent");
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            events.add("onActivityResult");
        }

        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            events.add("onRequestPermissionsResult");
        }
    };

    public static List<String> getEvents() {
        return events;
    }

    @Override
    public String getAdsPlatform() {
        return "ads";
    }

    @Override
    public IPlatformSdkLifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void adsInitialized(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting) {
        events.add("adsInitialized " + daldaRaSdkSetting.getAppid());
    }

    @Override
    public void userLogged(Activity activity, String loginResult) {
        events.add("userLogged " + loginResult);
    }

    @Override
    public void userPaid(Activity activity, PayData payData) {
        events.add("userPaid " + payData.getBoRanOrderNum());
    }

    @Override
    public void userLogout(Activity activity) {
        events.add("userLogout");
    }

    @Override
    public void userRegistered(Activity activity, String regResult) {
        events.add("userRegistered " + regResult);
    }

    @Override
    public void roleEvent(Activity activity, GameRoleInfo gameRoleInfo) {
        events.add("roleEvent " + gameRoleInfo.getRoleId());
    }

    @Override
    public void gameHasQuit(Activity activity) {
        events.add("gameHasQuit");
    }
}
