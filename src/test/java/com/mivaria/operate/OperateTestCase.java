/*
 * Sets up each operate test. It resets the shared OperateApi, replaces the app meta-data with a
 * bundle holding only THEE_ApiUrl, and inits TheeOperate. It then clears user, coupon and customer
 * state kept in singletons, builds an activity and requires its game session to start
 * successfully. After the test, the provider's timeMachine is stopped when there is one. login
 * signs a user in directly through the user provider, with no dialog.
 */
package com.mivaria.operate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.coupon.CouponProvider;
import com.mivaria.operate.coupon.couppop.CouponFloat;
import com.mivaria.operate.coupon.couppop.CouponFloatView;
import com.mivaria.operate.extension.ics.CustomerProvider;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.server.OperateApi;
import com.mivaria.operate.support.AlResult;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the operate tests that need a session share: the stand-in, init, the singletons' state
 * reset, and a game activity with a started session; idleUntil serves the others too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OperateTestCase {
    public final OperateProvider provider = OperateProvider.getInstance();
    public OperateApi api;
    public TheeOptions options;
    public Activity activity;

    @Before
    public void setUpOperate() throws Exception {
        api = OperateApi.shared();
        api.reset();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("THEE_ApiUrl", api.url());
        // Replacing the whole bundle drops any meta-data a previous test left behind.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        options = new TheeOptions("game-1", false);
        TheeOperate.init(app, options);
        // Observers are removed before the logout, so observers left by earlier tests do not hear
        // it.
        provider.userProvider.deleteObservers();
        provider.userProvider.logout();
        CouponProvider.instance.loaded = false;
        CouponProvider.instance.token = null;
        CouponFloat.instance = null;
        CouponFloatView.isShowing = false;
        CustomerProvider.INSTANCE.customerModel = null;
        CustomerProvider.INSTANCE.loginToken = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the callback lambda hand back its result.
        final AlResult<?>[] result = new AlResult[1];
        provider.startGameSession(activity, r -> result[0] = r);
        idleUntil(() -> result[0] != null);
        assertTrue(result[0].success());
    }

    @After
    public void tearDownOperate() {
        if (provider.timeMachine != null) {
            provider.timeMachine.stop();
        }
    }

    public void login(String account, String token) {
        // Builds both entities from the two strings, e.g. login("a", "t") gives
        // LoginEntity("uid-a", "login-t") and UserInfoEntity("a", "t").
        provider.userProvider.login(new LoginEntity("uid-" + account, "login-" + token), new UserInfoEntity(account, token));
    }

    /**
     * Runs the main looper until done holds (answers come from Volley's thread), at most 10 s.
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs only the tasks already due without moving the clock, so delayed tasks stay
            // queued; the 20 ms sleep gives Volley's thread time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
