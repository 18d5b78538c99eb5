/*
 * Walks CouponFloat through its states: updateFloat before any showFloat creates no view, and
 * showFloat attaches a label to the activity's decor view. An update while shown changes the text,
 * hide drops the view, and an update after hiding must not bring it back.
 */
package com.mivaria.operate.coupon.couppop;

import static org.junit.Assert.*;

import com.mivaria.operate.OperateTestCase;

import org.json.JSONObject;
import org.junit.Test;

public class CouponFloatTest extends OperateTestCase {

    JSONObject text(String text) throws Exception {
        return new JSONObject().put("text", text);
    }

    @Test
    public void showsUpdatesWhileShownAndHidesOnLogout() throws Exception {
        CouponFloat couponFloat = CouponFloat.getInstance();
        couponFloat.updateFloat(activity, text("优惠券 1 张"));
        assertNull(couponFloat.floatView);

        couponFloat.showFloat(activity, text("优惠券 1 张"));
        assertTrue(CouponFloatView.isShowing);
        assertSame(activity.getWindow().getDecorView(), couponFloat.floatView.view.getParent());
        couponFloat.updateFloat(activity, text("优惠券 2 张"));
        assertEquals("优惠券 2 张", couponFloat.floatView.view.getText().toString());

        couponFloat.hide();
        couponFloat.updateFloat(activity, text("优惠券 3 张"));
        assertFalse(CouponFloatView.isShowing);
        assertNull(couponFloat.floatView.view);

        couponFloat.showFloat(activity, text("优惠券 3 张"));
        // A login must leave the float shown; only the logout that follows must hide it.
        login("player-1", "token-1");
        assertTrue(CouponFloatView.isShowing);
        provider.userProvider.logout();
        assertFalse(CouponFloatView.isShowing);
    }
}
