/*
 * Checks that CouponExpandedLayout, inflated from the coupon dialog layout, caps its measured
 * height at the thee_dialog_finite_height dimension. A 2000-pixel child under an AT_MOST 5000 spec
 * leaves room for more, yet the layout must report exactly the cap.
 */
package com.mivaria.operate.coupon;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaria.operate.OperateTestCase;
import com.mivaria.operate.support.Res;

import org.junit.Test;

public class CouponExpandedLayoutTest extends OperateTestCase {

    @Test
    public void heightIsCappedAtItsMaximum() {
        View dialog = LayoutInflater.from(activity).inflate(Res.layout("thee_ope_dialog_coupon"), null);
        CouponExpandedLayout content = (CouponExpandedLayout) dialog.findViewById(Res.id("thee_ope_id_coupon_content"));
        content.addView(new View(activity), new LinearLayout.LayoutParams(100, 2000));
        content.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        int max = Res.getDimen(Res.dimen("thee_dialog_finite_height"));
        // A zero cap would make the equality check prove nothing.
        assertTrue(max > 0);
        assertEquals(max, content.getMeasuredHeight());
    }
}
