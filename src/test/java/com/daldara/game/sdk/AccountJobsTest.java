/*
 * Tests checkAge, reportGameRole and logoutSDK on the SDK's own path, with a local server
 * answering its requests. results holds one "code message" line per listener answer, and index 0
 * is the init answer. A refused init makes each job answer with its own error code. After a login,
 * checkAge runs an identity dialog, reported roles are read back from the server, and logout
 * clears the stored user.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.Map;

/**
 * checkAge, reportGameRole and logoutSDK without a channel SDK.
 */
public class AccountJobsTest extends SdkTestCase {

    @Test
    public void afterARefusedInitTheJobsAreRefusedAndReportGameRoleNeedsListenerAndRole() throws Exception {
        // An empty appid refuses init with 103. Each later job then answers with its own "not
        // initialized" code: checkAge 211, reportGameRole 103, logoutSDK 272.
        init(setting(""));
        SdkManager sdk = SdkManager.defaultSDK();
        sdk.checkAge(game, listener);
        sdk.reportGameRole(game, role(2), listener);
        sdk.logoutSDK(game, listener);
        assertEquals(Arrays.asList("103 APPID未设置！", "211 未初始化SDK！", "103 SDK未初始化成功", "272 未初始化SDK！"),
                results);
        // A null listener or a null role throws SDKCallbackListenerNullException even though init
        // failed, instead of answering through the listener.
        try {
            sdk.reportGameRole(game, role(2), null);
            fail();
        } catch (SDKCallbackListenerNullException expected) {
        }
        try {
            sdk.reportGameRole(game, null, listener);
            fail();
        } catch (SDKCallbackListenerNullException expected) {
        }
    }

    @Test
    public void checkAgeReportsTheCancelThenBindsAValidIdentityAndAnswersTheAge() throws Exception {
        init(setting(APPID));
        loginAs("adult01");
        SdkManager.defaultSDK().checkAge(game, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and answers -10 0, which lands at index 1 after the init
        // answer.
        dialog.findViewById(R.id.br_bindIdentifyCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("-10 0", results.get(1));

        SdkManager.defaultSDK().checkAge(game, listener);
        dialog = ShadowDialog.getLatestDialog();
        // The first two inputs each have one bad field (the name, then a short number). Only the
        // third is accepted: results ends with three entries, so the rejected submits answered
        // nothing.
        String[][] inputs = {{"3", "11010120000101123X"}, {"张三", "1101012000010112"}, {"张三", "11010120000101123X"}};
        for (String[] input : inputs) {
            ((EditText) dialog.findViewById(R.id.br_bindIdentifyName)).setText(input[0]);
            ((EditText) dialog.findViewById(R.id.br_bindIdentifyNumber)).setText(input[1]);
            dialog.findViewById(R.id.br_bindIdentifySubmit).performClick();
        }
        // The age is computed at run time from the birth date in the valid number, so the expected
        // message keeps matching as years pass.
        int age = Period.between(LocalDate.of(2000, 1, 1), LocalDate.now()).getYears();
        assertEquals("10 " + Utils.formatAgeMsg(age), waitForResult());
        assertEquals(3, results.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reportedRoleIsKeptByTheServer() throws Exception {
        init(setting(APPID));
        Map<String, Object> login = loginAs("roles01");
        SdkManager.defaultSDK().reportGameRole(game, role(2), listener);
        assertEquals("104 角色上报成功", waitForResult());
        // The server keeps roles under the userId from the login answer.
        Map<String, String> kept = server.role(login.get("userId").toString());
        assertEquals(Arrays.asList("r1", "法师", "20", "7", "七区", "2"), Arrays.asList(kept.get("roleId"),
                kept.get("roleName"), kept.get("roleLevel"), kept.get("serverId"), kept.get("serverName"),
                kept.get("uploadType")));
    }

    @Test
    public void logoutClearsTheUserAndAnswers271OrWithoutNetwork272() throws Exception {
        init(setting(APPID));
        loginAs("leaver01");
        assertTrue(UserCookies.getInstance(game).isLogin());
        SdkManager.defaultSDK().logoutSDK(game, listener);
        assertEquals("271 SDK登出成功", results.get(1));
        assertFalse(UserCookies.getInstance(game).isLogin());

        // With no active network, logoutSDK answers 272 instead of contacting the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SdkManager.defaultSDK().logoutSDK(game, listener);
        assertEquals("272 网络不可用", results.get(2));
    }
}
