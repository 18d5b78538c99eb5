/*
 * Checks the SDK's pay entry against the local UserService: the codes it returns when pay is
 * refused, the order it creates, and what happens when the cashier is left. Paid tests log in
 * through loginAs rather than the dialogs. They then follow each SDKActivity the SDK starts after
 * its order request, using startedFrom to wait for that start. Results land in the shared list as
 * "code msg": 223 with the order number for a paid order, 224 for an unpaid one.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.advertising.AdsSdkAdapter;
import com.daldara.game.sdk.view.pay.PayWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

public class PayTest extends SdkTestCase {

    @Test
    public void payBeforeInitGives222AndASecondCallWithinThreeSecondsIsDropped() throws Exception {
        SdkManager.defaultSDK().pay(game, payData(6), listener);
        // No init has run, so the first call answers 222; the second, made at once, adds nothing.
        SdkManager.defaultSDK().pay(game, payData(6), listener);
        assertEquals(Collections.singletonList("222 SDK未初始化成功"), results);
    }

    @Test
    public void payWithoutUserOrActivityGives222() throws Exception {
        init(setting(APPID));
        SdkManager.defaultSDK().pay(game, payData(6), listener);
        assertEquals("222 玩家未登录", results.get(1));
        // Waits out the three-second window in which a repeated pay call is dropped, so the next
        // call gets its own answer.
        Thread.sleep(3000);
        SdkManager.defaultSDK().pay(null, payData(6), listener);
        assertEquals("222 Context 上下文不存在", results.get(2));
    }

    @Test
    public void paidOrderGives223WithItsNumberWhenTheCashierIsLeftAndTheAdsSdkHears() throws Exception {
        // Naming AdsSdkAdapter under BR_AdsSdk has the SDK report to it, and its recorded events
        // are checked once the order is paid.
        setMetaData("BR_AdsSdk", AdsSdkAdapter.class.getName());
        init(setting(APPID));
        loginAs("payer01");
        SdkManager.defaultSDK().pay(game, payData(6), listener);
        // The order request runs first; startedFrom waits until the SDK has started the cashier
        // from the game activity.
        SDKActivity cashier = nextSdkActivity(startedFrom(game));
        assertTrue(((ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0) instanceof PayWebView);
        // The order number kept in SdkManager.payData is the key used to look the order up on the
        // server.
        String orderNum = SdkManager.payData.getBoRanOrderNum();
        assertEquals("60钻石", server.order(orderNum).get("productName"));
        assertEquals("6.0", server.order(orderNum).get("money"));

        // Marked paid before leaving, so the check made on back finds it paid.
        server.markPaid(orderNum);
        pressBack(cashier);
        assertEquals("223 " + orderNum, waitForResult());
        assertTrue(cashier.isFinishing());
        assertTrue(AdsSdkAdapter.getEvents().contains("userPaid " + orderNum));
    }

    @Test
    public void rechargeEntryRefusesNoAmountAndAnUnpaidCashierReportsTheFailure() throws Exception {
        init(setting(APPID));
        loginAs("payer02");
        SdkManager.defaultSDK().pay(game, payData(0), listener);
        SDKActivity entry = nextSdkActivity(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText value = (EditText) dialog.findViewById(R.id.br_userRechargeValue);
        // An amount of 0 is refused with a toast and the dialog stays open; 12 is accepted and
        // becomes the order money "12.0".
        value.setText("0");
        dialog.findViewById(R.id.br_userRechargeSubmit).performClick();
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        value.setText("12");
        dialog.findViewById(R.id.br_userRechargeSubmit).performClick();
        assertFalse(dialog.isShowing());

        // The cashier is started from the recharge entry activity, not from the game.
        SDKActivity cashier = nextSdkActivity(startedFrom(entry));
        assertEquals("12.0", server.order(SdkManager.payData.getBoRanOrderNum()).get("money"));
        pressBack(cashier);
        assertEquals("224 未支付", waitForResult());
        // Only two results: index 0 is the answer to init and index 1 this 224.
        assertEquals(2, results.size());
    }

    /**
     * The activity, once the SDK (after its order request) has started the next one from it.
     */
    private static Activity startedFrom(final Activity from) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity only looks at the intent, leaving it for nextSdkActivity
                // to take.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        // Returns its argument so the call can sit inside nextSdkActivity(...).
        return from;
    }

    private static void pressBack(SDKActivity activity) {
        // A full press, down then up, goes through dispatchKeyEvent so the activity's own key
        // handling runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
