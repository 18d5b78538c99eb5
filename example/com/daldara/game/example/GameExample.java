/*
 * This test starts a UserService on the game's id and key and writes its URL into the app's
 * BR_SdkUrl meta-data. It then builds SplashActivity and accepts a consent dialog if one is
 * showing. The intent the splash started is passed unchanged to GameActivity. The main looper is
 * driven until the game starts an activity, SDKActivity is built from that intent, and the test
 * prints which dialog it shows. Everything is printed rather than asserted, and the service is
 * stopped at the end.
 */
package com.daldara.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.daldara.game.sdk.R;
import com.daldara.game.sdk.SplashActivity;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.server.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: the user service stand-in, the SDK's SplashActivity under Robolectric, its brsdk.MAIN
 * jump answered with the example game, then the looper runs until init answered and the login
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void start() throws Exception {
        UserService service = new UserService(GameActivity.APPID, GameActivity.APPKEY);
        service.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("BR_SdkUrl", service.url());
        System.out.println("user service stand-in at " + service.url());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only a dialog that is still showing is answered; clicking brPositive is the player
        // agreeing.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("splash: consent dialog shown, agreeing");
            consent.findViewById(R.id.brPositive).performClick();
        }
        // Robolectric does not launch activities, so the intent the splash asked for is taken here
        // and fed to GameActivity as is.
        Intent jump = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash: jumps to " + jump.getAction() + " in " + jump.getPackage());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, jump).setup().get();
        Intent login = null;
        // Wall-clock limit of 20 s. Each pass advances the main looper by 50 ms and sleeps 5 ms so
        // work on other threads can post its answers. The loop stops as soon as the game has
        // started an activity.
        long end = System.currentTimeMillis() + 20000;
        while (login == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
            login = shadowOf(game).getNextStartedActivity();
        }
        if (login == null) {
            System.out.println("game: no login screen");
        } else {
            // setup runs create, start and resume before the latest dialog is read.
            Robolectric.buildActivity(SDKActivity.class, login).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("login screen: " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " shown" : " not shown"));
        }
        service.stop();
    }
}
