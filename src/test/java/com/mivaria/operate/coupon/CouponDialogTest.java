/*
 * Drives the coupon popup against the test server held in the base class's api. showCoupons seeds
 * two coupons for a fresh user, logs in, refreshes CouponProvider and returns the latest dialog.
 * Each test then clicks views by resource name and checks the dialog, toasts, started activities
 * and the last reported event. The server setting couponButtonAction picks what the main button
 * does, so each test chooses its path by that string.
 */
package com.mivaria.operate.coupon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.mivaria.operate.OperateTestCase;
import com.mivaria.operate.action.VendingAppAction;
import com.mivaria.operate.coupon.couppop.CouponFloatView;
import com.mivaria.operate.extension.fab.FabController;
import com.mivaria.operate.extension.index.UserCenterDialog;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.Res;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CouponDialogTest extends OperateTestCase {
    /**
     * Counted by showCoupons so each call logs in a new player and token; the pre-increment makes
     * the first token token-1, then token-2.
     */
    int users;

    /**
     * A new user with coupons of 5 and 10 logs in; the popup of the fetch has the given button action.
     */
    CouponDialog showCoupons(String buttonAction) throws Exception {
        String token = "token-" + ++users;
        api.settings.put("couponButtonAction", buttonAction);
        api.giveCoupon(token, "c1", 5);
        api.giveCoupon(token, "c2", 10);
        login("player-" + users, token);
        CouponProvider.getInstance().refresh();
        // The dialog is read only once the provider has recorded this user's token, which marks
        // the fetch as done.
        idleUntil(() -> token.equals(CouponProvider.getInstance().token));
        return (CouponDialog) ShadowDialog.getLatestDialog();
    }

    void click(CouponDialog dialog, String id) {
        dialog.findViewById(Res.id(id)).performClick();
    }

    @Test
    public void showsItsTextsAndReportsTheClick() throws Exception {
        CouponDialog dialog = showCoupons("close_get");
        // Coupons of 5 and 10 give the count 2 and the total 15 in "2 coupons, 15 yuan in total".
        assertEquals("2 张优惠券，共 15 元", ((TextView) dialog.findViewById(Res.id("thee_ope_id_btn_coupon_new_get_desc"))).getText().toString());
        assertEquals("立即领取", ((TextView) dialog.findViewById(Res.id("thee_ope_id_btn_coupon_get"))).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(Res.id("thee_ope_id_iv_coupon_close")).getVisibility());

        click(dialog, "thee_ope_id_btn_coupon_get");
        assertFalse(dialog.isShowing());
        // close_get must close the popup and toast success; the report carries the ids in order,
        // the summed amount 5 + 10 = 15 and the button text.
        assertEquals("优惠券领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[c1, c2]", EventReport.lastEvent.get("coupon_ids"));
        assertEquals(15, EventReport.lastEvent.get("coupon_amount"));
        assertEquals("立即领取", EventReport.lastEvent.get("coupon_button_text"));
    }

    @Test
    public void userCenterActionsOpenTheirPages() throws Exception {
        CouponDialog dialog = showCoupons("close_to_coupon");
        // The floating coupon view is shown with the popup and must be hidden while the user
        // center is open.
        assertTrue(CouponFloatView.isShowing);
        click(dialog, "thee_ope_id_btn_coupon_get");
        UserCenterDialog center = (UserCenterDialog) ShadowDialog.getLatestDialog();
        assertTrue(center.isShowing());
        assertEquals(api.url() + "user-center/coupon", center.page);
        assertTrue(FabController.getInstance().shown.contains(FabController.ShowSource.USER_CENTER));
        assertFalse(CouponFloatView.isShowing);
        // Cancelling the center must remove USER_CENTER from the fab's shown set, leaving it
        // empty.
        center.cancel();
        assertTrue(FabController.getInstance().shown.isEmpty());

        // 描述文字的动作是 close_to_mycoupon
        click(showCoupons("close_get"), "thee_ope_id_btn_coupon_new_get_desc");
        assertEquals(api.url() + "user-center/my-coupon", ((UserCenterDialog) ShadowDialog.getLatestDialog()).page);
    }

    @Test
    public void postCouponActionOpensTheVendingApp() throws Exception {
        // A launcher activity for the vending package is registered so the package manager can
        // resolve a launch for it.
        ComponentName main = new ComponentName(VendingAppAction.VENDING_PACKAGE, VendingAppAction.VENDING_PACKAGE + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);

        // jump-to-post-coupon must start the vending app with source coupon_pop and report
        // coupon_pop_sdk_out.
        click(showCoupons("jump-to-post-coupon"), "thee_ope_id_btn_coupon_get");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VendingAppAction.VENDING_PACKAGE, started.getComponent().getPackageName());
        assertEquals("coupon_pop", started.getStringExtra(VendingAppAction.EXTRA_SOURCE));
        assertEquals("coupon_pop_sdk_out", EventReport.lastEvent.get("pop_source_event_id"));
    }

    @Test
    public void closeIconAndLoginChangeCloseIt() throws Exception {
        CouponDialog dialog = showCoupons("close_get");
        click(dialog, "thee_ope_id_iv_coupon_close");
        assertFalse(dialog.isShowing());

        dialog = showCoupons("close_get");
        // A logout alone, with no click, must close an open popup.
        provider.userProvider.logout();
        assertFalse(dialog.isShowing());
    }
}
