/*
 * Registers AdsSdkAdapter under the BR_AdsSdk meta-data and checks the order of the events it
 * records. On the channel path the test drives a login, a successful pay, a role report, a channel
 * logout and every lifecycle call. It then compares both the ads event list and the tail of the
 * channel platform's call list. On the SDK's own path it checks the registration event from the
 * quick-register dialog and the quit event from the exit dialog.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.daldara.game.sdk.advertising.AdsSdkAdapter;
import com.daldara.game.sdk.platform.dangle.DangleSdkImpl;
import com.dalsabex.platform.RhPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The ads SDK named by the meta-data "BR_AdsSdk" (the AdsSdkAdapter stand-in) hears of the game's
 * events and lifecycle, and the channel SDK of the lifecycle.
 */
public class AdsSdkTest extends SdkTestCase {

    /**
     * Cleared in useAds so that index-based assertions see only this test's events.
     */
    private final List<String> events = AdsSdkAdapter.getEvents();

    @Before
    public void useAds() {
        setMetaData("BR_AdsSdk", AdsSdkAdapter.class.getName());
        events.clear();
    }

    @After
    public void resetChannel() {
        // The platform is a singleton, so its pay flag is reset for the tests that follow.
        RhPlatform.getInstance().setPaySucceeds(false);
    }

    @Test
    public void onTheChannelItHearsInitLoginPayRoleLogoutAndTheLifecycle() throws Exception {
        setMetaData("BR_PlatformSdk", DangleSdkImpl.class.getName());
        // loginMode 2 from the init answer sends login and pay through the channel.
        server.settings.put("loginMode", 2);
        server.settings.put("closeTrumpet", true);
        RhPlatform.getInstance().getCalls().clear();
        SdkManager sdk = SdkManager.defaultSDK();
        // onCreate comes before init, so it is the first ads event and the first channel call.
        sdk.onCreate(game);
        init(setting(APPID));
        sdk.setOnLogoutListener(listener);
        sdk.login(game, listener);
        // Login starts an activity; after it is queued, nextSdkActivity runs it and the login
        // answer follows.
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        nextSdkActivity(game);
        waitUntil(() -> results.size() > 1);
        // The answer is "210 " plus a payload. substring(4) strips the code so it can be compared
        // with the userLogged event; the paid answer is treated the same way.
        String login = results.get(1);

        RhPlatform.getInstance().setPaySucceeds(true);
        sdk.pay(game, payData(6), listener);
        String paid = waitForResult();
        assertTrue(paid, paid.startsWith("223 "));
        sdk.reportGameRole(game, role(2), listener);
        // A logout started by the channel reaches the ads SDK as userLogout.
        RhPlatform.getInstance().logout(game);
        sdk.onStart(game);
        sdk.onResume(game);
        sdk.onPause(game);
        sdk.onStop(game);
        sdk.onRestart(game);
        sdk.onNewIntent(game, new Intent());
        sdk.onActivityResult(game, 1, 0, null);
        sdk.onRequestPermissionsResult(game, 1, new String[0], new int[0]);
        sdk.onDestroy(game);
        // onRequestPermissionsResult appears among the channel calls below but not among these ads
        // events.
        assertEquals(Arrays.asList("onCreate", "adsInitialized " + APPID, "userLogged " + login.substring(4),
                "userPaid " + paid.substring(4), "roleEvent r1", "userLogout", "onStart", "onResume", "onPause",
                "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy"), events);
        List<String> calls = RhPlatform.getInstance().getCalls();
        assertEquals("onCreate", calls.get(0));
        // Compares only the last nine channel calls, because login, pay and role calls come before
        // them.
        assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent",
                "onActivityResult", "onRequestPermissionResult", "onDestroy"), calls.subList(calls.size() - 9, calls.size()));
    }

    @Test
    public void onTheOwnPathItHearsRegisterAndQuit() throws Exception {
        init(setting(APPID));
        SdkManager.defaultSDK().loginSimple(game, listener);
        nextSdkActivity(game);
        Dialog home = ShadowDialog.getLatestDialog();
        // Waits until the quick-register view exists before clicking its close button.
        waitUntil(() -> home.findViewById(R.id.br_quickRegisterClose) != null);
        home.findViewById(R.id.br_quickRegisterClose).performClick();
        // Index 1 follows adsInitialized; the event carries a JSON payload containing the
        // registration success text.
        assertTrue(events.get(1), events.get(1).startsWith("userRegistered {"));
        assertTrue(events.get(1), events.get(1).contains("注册成功"));

        SdkManager.defaultSDK().exitGame(game, KeyEvent.KEYCODE_BACK, null, listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.br_exitGameSubmit).performClick();
        // Confirming exit answers 241 with a null payload, and the ads SDK's last event is
        // gameHasQuit.
        assertEquals("241 null", results.get(results.size() - 1));
        assertEquals("gameHasQuit", events.get(events.size() - 1));
    }
}
