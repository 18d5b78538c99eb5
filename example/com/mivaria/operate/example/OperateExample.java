package com.mivaria.operate.example;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.component.OperateActivity;
import com.mivaria.operate.coupon.CouponDialog;
import com.mivaria.operate.coupon.CouponProvider;
import com.mivaria.operate.coupon.couppop.CouponFloat;
import com.mivaria.operate.dll.AppStateCallback;
import com.mivaria.operate.extension.ics.CustomerProvider;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.server.OperateApi;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The operate SDK as a game uses it, under Robolectric against the operate API stand-in: session
 * start, a login that brings coupons, the customer page. It prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class OperateExample {

    @Test
    public void run() throws Exception {
        OperateApi api = OperateApi.shared();
        // The instance is shared, so it is reset before the coupons are given.
        api.reset();
        // Both coupons are given to demo-token, the same token the login below carries.
        api.giveCoupon("demo-token", "c-1", 5);
        api.giveCoupon("demo-token", "c-2", 10);
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("THEE_ApiUrl", api.url());
        // This replaces the whole meta-data bundle, so THEE_ApiUrl is its only key. It is set
        // before init.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        System.out.println("operate API stand-in: " + api.url());

        TheeOperate.init(app, new TheeOptions("demo-game", true));
        // Prints the app's foreground and background changes. It is registered before the game
        // activity is built.
        OperateProvider.getInstance().setAppStateCallback(new AppStateCallback() {
            @Override
            public void onAppForeground() {
                System.out.println("app foreground");
            }

            @Override
            public void onAppBackground() {
                System.out.println("app background");
            }
        });
        // The game starts the session in its activity's create step, before the activity starts.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        final Activity game = controller.get();
        // A one-element array lets the anonymous listener store its result while the local stays
        // final. runUntil waits for it to become non-null.
        final AlResult<?>[] session = new AlResult[1];
        OperateProvider.getInstance().startGameSession(game, new AlListener<Void>() {
            @Override
            public void onFinished(AlResult<Void> result) {
                session[0] = result;
            }
        });
        controller.start().resume();
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return session[0] != null;
            }
        });
        // The session result's success and message are only printed, not asserted.
        System.out.println("session start: success=" + session[0].success() + ", message=" + session[0].message());

        // Coupons are refreshed right after the login, with no wait in between.
        OperateProvider.getInstance().getUserProvider().login(new LoginEntity("10001", "demo-login"),
                new UserInfoEntity("demo-player", "demo-token"));
        CouponProvider.getInstance().refresh();
        // The wait ends once the latest dialog is a CouponDialog. Its model and the coupon float's
        // text are then read through their fields.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof CouponDialog;
            }
        });
        CouponDialog coupons = (CouponDialog) ShadowDialog.getLatestDialog();
        System.out.println("coupon dialog: " + coupons.model.descText + " [" + coupons.model.buttonText + "]");
        System.out.println("coupon float: " + CouponFloat.getInstance().floatView.view.getText());

        CustomerProvider.getInstance().openCustomer(game);
        final Intent[] started = new Intent[1];
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent from the queue, so it is captured
                // inside the condition that first sees it.
                return (started[0] = shadowOf(game).getNextStartedActivity()) != null;
            }
        });
        // Robolectric does not start the customer activity, so the captured intent builds
        // OperateActivity directly.
        ActivityController<OperateActivity> pageController = Robolectric.buildActivity(OperateActivity.class, started[0]).setup();
        OperateActivity page = pageController.get();
        // This prints the page's fragment class, the navigation title looked up by resource name,
        // and the URL its WebView last loaded.
        System.out.println("customer page: " + page.fragment.getClass().getSimpleName() + " \""
                + ((TextView) page.findViewById(Res.id("thee_navigation_title"))).getText() + "\" "
                + shadowOf(page.fragment.webView).getLastLoadedUrl());
        // The player leaves the game: once its last activity stops, the app is in the background.
        pageController.pause().stop();
        controller.pause().stop();
        // The time machine is stopped after both activities have stopped.
        OperateProvider.getInstance().getTimeMachine().stop();
    }

    /**
     * done is called first, so a condition that already holds returns without pumping. Otherwise
     * each pass checks the 10 s deadline, runs every task due on the main looper and sleeps 20 ms.
     * A slow done call can run past the deadline, because the deadline is only checked between
     * calls.
     */
    static void runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("no answer in 10 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
