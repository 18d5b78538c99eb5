/*
 * Follows CouponProvider across two users. A refresh for token-a fetches once and shows both the
 * coupon dialog, owned by the test activity, and the floating coupon view. A second refresh for
 * the same user makes no call, and a login as token-b fetches again. The server's call log proves
 * the count.
 */
package com.mivaria.operate.coupon;

import static org.junit.Assert.*;

import com.mivaria.operate.OperateTestCase;
import com.mivaria.operate.coupon.couppop.CouponFloat;
import com.mivaria.operate.coupon.couppop.CouponFloatView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CouponProviderTest extends OperateTestCase {

    @Test
    public void fetchesOncePerUserAndShowsTheCoupons() throws Exception {
        api.giveCoupon("token-a", "c1", 5);
        api.giveCoupon("token-a", "c2", 10);
        login("player-a", "token-a");
        final CouponProvider coupons = CouponProvider.getInstance();
        coupons.refresh();
        idleUntil(() -> coupons.loaded);

        CouponDialog dialog = (CouponDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(activity, dialog.getOwnerActivity());
        // Coupons of 5 and 10 give the count 2 and the total 15 in the dialog text, and the count
        // 2 in the float label.
        assertEquals("2 张优惠券，共 15 元", dialog.model.descText);
        assertTrue(CouponFloatView.isShowing);
        assertEquals("优惠券 2 张", CouponFloat.getInstance().floatView.view.getText().toString());

        // 同一个用户不再获取，换了用户就获取
        coupons.refresh();
        login("player-b", "token-b");
        coupons.refresh();
        idleUntil(() -> "token-b".equals(coupons.token));
        assertEquals(Arrays.asList("coupon-popup token-a", "coupon-popup token-b"), api.calls);
        // token-b 没有优惠券：获取失败，模型为空
        assertNull(coupons.getCouponModel().dialogModel);
        assertNull(coupons.getCouponModel().floatJson);
    }
}
