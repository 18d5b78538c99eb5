/*
 * A LinearLayout that limits how tall it measures. The limit comes from setMaxHeight, or, while it
 * is still zero, from the default dialog height dimension looked up on the first measure.
 */
package com.mivaria.operate.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaria.operate.support.Res;

public class CouponExpandedLayout extends LinearLayout {
    public int maxHeight;

    public CouponExpandedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The argument is a dimension resource id, not a pixel value.
     */
    public void setMaxHeight(int resId) {
        maxHeight = getResources().getDimensionPixelOffset(resId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Zero means no limit has been set. The edit-mode branch reads the layout's own resources.
        if (maxHeight == 0) {
            if (isInEditMode()) {
                maxHeight = getResources().getDimensionPixelOffset(Res.dimen("thee_dialog_finite_height"));
            } else {
                maxHeight = Res.getDimen(Res.dimen("thee_dialog_finite_height"));
            }
        }
        // With maxHeight 600 and an offered size of 900, the spec becomes AT_MOST 600. An offered
        // size of 500 keeps the parent's spec and mode.
        if (heightSize > maxHeight) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
