/*
 * Runs the game SDK over the channel platform registered under the BR_PlatformSdk meta-data, with
 * the init answer set to loginMode 2. The platform is a singleton that records each call made on
 * it and exposes flags for login failure or cancel, pay success and its own exit dialog. Each test
 * clears those calls first and resets the flags afterwards. The tests check init, login with the
 * sub-account picker, role reports, pay, logout and both exit paths. Codes are compared together
 * with the listener's message text.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;

import com.daldara.game.sdk.platform.dangle.DangleData;
import com.daldara.game.sdk.platform.dangle.DangleSdkImpl;
import com.dalsabex.platform.RhPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The game SDK on the channel SDK: DangleSdkImpl over the RhPlatform stand-in, with /init answering
 * loginMode 2 so that login, pay and checkAge go through the channel.
 */
public class ChannelSdkTest extends SdkTestCase {

    /**
     * Shared singleton; call indices in these tests assume getCalls was cleared in useChannel.
     */
    private final RhPlatform platform = RhPlatform.getInstance();

    @Before
    public void useChannel() {
        setMetaData("BR_PlatformSdk", DangleSdkImpl.class.getName());
        server.settings.put("loginMode", 2);
        platform.getCalls().clear();
    }

    @After
    public void resetChannel() {
        // The flags outlive a test on the singleton, so each one is switched off after every test.
        platform.setPaySucceeds(false);
        platform.setLoginFails(false);
        platform.setLoginCancels(false);
        platform.setHasExitGameDialog(false);
    }

    @Test
    public void initGoesThroughTheChannelAndItsSplashThenCheckAgeReachesIt() throws Exception {
        assertEquals("101 游戏SDK初始化成功", init(setting(APPID)));
        // On the channel path init shows no SDK dialog of its own.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("onCreate", "init"), platform.getCalls());
        // The channel's appid and keys are filled in during init.
        assertEquals(Arrays.asList("2001", "lk-2001", "pk-2001"),
                Arrays.asList(DangleData.appid, DangleData.loginkey, DangleData.paykey));

        SdkManager.defaultSDK().checkAge(game, listener);
        // checkAge answers directly through the listener without showing the identity dialog.
        assertEquals("10 4", results.get(1));
    }

    @Test
    public void channelLoginReachesTheSubAccountPickerAnd210AndRolesGoToTheChannel() throws Exception {
        ListView accounts = (ListView) channelLogin().findViewById(R.id.br_trumpetLoginAccounts);
        // Clicking the first row of the sub-account list completes the login with a 210 answer.
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.br_itemTrumpetLogin).performClick();
        String login = waitForResult();
        assertTrue(login, login.startsWith("210 "));
        // This userId is the key under which the server keeps reported roles.
        String openId = new JSONObject(login.substring(4)).getString("userId");

        // Upload types 2, 3 and 4 reach the channel, in that order, as enterGame, createNewRole
        // and roleLevelUp.
        for (int uploadType = 2; uploadType <= 4; uploadType++) {
            SdkManager.defaultSDK().reportGameRole(game, role(uploadType), listener);
            assertEquals("104 角色上报成功", waitForResult());
        }
        // Indices 0 and 1 hold onCreate and init, so the login and role calls start at 2.
        assertEquals(Arrays.asList("login", "enterGame", "createNewRole", "roleLevelUp"),
                platform.getCalls().subList(2, 6));
        assertEquals("r1", platform.getLastRole().getRoleID());
        // The server keeps only the latest report for the user, here upload type 4.
        assertEquals("4", server.role(openId).get("uploadType"));
    }

    @Test
    public void failedOrCancelledChannelLoginGives213() throws Exception {
        // Both a failed and a cancelled channel login answer 213, and each adds exactly one
        // result.
        platform.setLoginFails(true);
        init(setting(APPID));
        SdkManager.defaultSDK().login(game, listener);
        assertEquals("213 登录失败", results.get(1));

        platform.setLoginFails(false);
        platform.setLoginCancels(true);
        SdkManager.defaultSDK().login(game, listener);
        assertEquals(Arrays.asList("101 游戏SDK初始化成功", "213 登录失败", "213 登录失败"), results);
    }

    @Test
    public void payCreatesTheOrderAndMapsTheChannelAnswer() throws Exception {
        channelLogin();
        SdkManager.defaultSDK().pay(game, payData(6), listener);
        // The pay flag is off by default, so the channel reports failure, yet the order was still
        // created on the server.
        assertEquals("224 支付失败", waitForResult());
        String unpaid = platform.getLastPayParams().getCpOrderId();
        assertEquals("yueyou_sdk", server.order(unpaid).get("payWay"));

        platform.setPaySucceeds(true);
        Thread.sleep(3000); // pay calls closer than 3 s (wall clock) are dropped
        SdkManager.defaultSDK().pay(game, payData(6), listener);
        String paid = waitForResult();
        // A successful pay answers 223 followed by the order id the platform received. The server
        // stores the amount from payData(6) as 6.0.
        assertEquals("223 " + platform.getLastPayParams().getCpOrderId(), paid);
        assertEquals("6.0", server.order(paid.substring(4)).get("money"));
    }

    @Test
    public void logoutSDKAnswers271AndAChannelLogoutReachesTheGameAs215() throws Exception {
        init(setting(APPID));
        SdkManager.defaultSDK().setOnLogoutListener(listener);
        SdkManager.defaultSDK().logoutSDK(game, listener);
        assertEquals("271 SDK登出成功", results.get(1));
        // A channel logout reaches the listener set with setOnLogoutListener as 215.
        platform.logout(game);
        assertEquals(Arrays.asList("101 游戏SDK初始化成功", "271 SDK登出成功", "215 注销成功"), results);
    }

    @Test
    public void exitGoesThroughTheChannelsDialogOrElseDangles() throws Exception {
        init(setting(APPID));
        platform.setHasExitGameDialog(true);
        // When the channel has its own exit dialog, exitGame returns true and the SDK hands the
        // exit to it.
        assertTrue(SdkManager.defaultSDK().exitGame(game, KeyEvent.KEYCODE_BACK, null, listener));
        AlertDialog channelDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(channelDialog).getMessage().toString());
        assertTrue(platform.getCalls().contains("exit"));
        channelDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        platform.setHasExitGameDialog(false);
        // Without a channel exit dialog, a different alert dialog with its own message is shown
        // instead.
        SdkManager.defaultSDK().exitGame(game, KeyEvent.KEYCODE_BACK, null, listener);
        AlertDialog dangleDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dangleDialog.isShowing());
        assertEquals("主公，现在还早，要不要再玩一会？", shadowOf(dangleDialog).getMessage().toString());
        // Its "退出" button ends the process, so only "好吧" is pressed.
        dangleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Neither exit dialog answered the listener, so only the init result is present.
        assertEquals(1, results.size());
    }

    /**
     * Init, then a channel login up to the sub-account picker, its list loaded.
     */
    private Dialog channelLogin() throws Exception {
        // init leaves the init answer at results index 0 before the login starts.
        init(setting(APPID));
        SdkManager.defaultSDK().login(game, listener);
        return picker();
    }
}
