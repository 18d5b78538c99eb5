/*
 * Reads the coupon model and the game activity. When the activity is valid, it shows the coupon
 * dialog and, if the answer carried one, the float.
 */
package com.mivaria.operate.coupon;

import android.app.Activity;

import com.mivaria.operate.coupon.couppop.CouponFloat;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlChecker;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;

/**
 * Shows the coupons that were just fetched on the game's activity.
 */
public class NewCoupon {

    public static void onCouponsLoaded() {
        Activity activity = OperateProvider.getInstance().getActivity();
        CouponModel model = CouponProvider.getInstance().getCouponModel();
        // Nothing is shown unless AlChecker accepts the activity.
        if (!AlChecker.isActivityValid(activity)) {
            return;
        }
        new CouponDialog(activity, new AbsDialog.Builder().layout(Res.layout("thee_ope_dialog_coupon")),
                model.dialogModel).show();
        // The float is optional, while the dialog is shown on every valid call.
        if (model.floatJson != null) {
            CouponFloat.getInstance().showFloat(activity, model.floatJson);
        }
    }
}
