package com.mivaria.operate.extension.index;

import android.app.Activity;

import com.mivaria.operate.coupon.couppop.CouponFloat;

/**
 * Runs before the user center opens: the float that points at new coupons has done its job.
 */
public class UserCenterNewHandler {

    public static void handle(Activity activity) {
        // Hides the float only on this activity.
        CouponFloat.getInstance().hideOnActivity(activity);
    }
}
