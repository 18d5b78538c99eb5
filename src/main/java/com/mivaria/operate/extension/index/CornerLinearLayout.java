/*
 * LinearLayout that rounds its top corners by clipping to an outline. The constructor picks a 12dp
 * radius in portrait and 4dp otherwise. onDraw installs a ViewOutlineProvider whose rounded
 * rectangle reaches cornerRadius below the view so the bottom corners stay square; outside
 * portrait it also reaches cornerRadius past the left edge so only the top-right corner shows
 * rounded. setOutlineDisabled makes later draws skip installing the provider.
 */
package com.mivaria.operate.extension.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.support.Res;

public class CornerLinearLayout extends LinearLayout {

    public final float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public final int cornerRadius;
    public int measuredWidth;
    public int measuredHeight;
    public boolean outlineDisabled;
    public final boolean portrait;

    public CornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        portrait = TheeOperate.getOptions().isPortrait();

        // Converts dp to pixels, e.g. 12dp at density 2.0 becomes 24 px; the int cast drops any
        // fraction.
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                this.portrait ? 12 : 4, Res.resource().getDisplayMetrics());

        setCornerRadii(this.portrait ? cornerRadius : 0, cornerRadius, 0, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!outlineDisabled) {
            // The provider reads the view's current width and height each time the outline is
            // computed, so it follows size changes.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    //矩形四个角的坐标：(left,top)，(right,top)，(left,bottom)，(right,bottom)
                    //轮廓高度设置为（控件height + cornerRadius）， 就是让底部两个角在容器外面而不被显示出来。
                    outline.setRoundRect(portrait ? 0 : -cornerRadius, 0,
                            view.getWidth(),
                            view.getHeight() + cornerRadius,
                            cornerRadius);
                }
            });

            // Clipping to the outline is what hides content outside the rounded corners; without
            // it the outline would only shape shadows.
            setClipToOutline(true);
        }

        super.onDraw(canvas);
    }

    /**
     * Stores each radius as an x,y pair in radii; indices 4 and 5 are always set to 0.
     */
    public final void setCornerRadii(float leftTopR, float rightTopR, float leftBottomR, float rightBottomR) {

        radii[0] = leftTopR;
        radii[1] = leftTopR;

        radii[2] = rightTopR;
        radii[3] = rightTopR;

        radii[4] = 0;
        radii[5] = 0;

        radii[6] = rightBottomR;
        radii[7] = rightBottomR;
    }

    public void setOutlineDisabled(boolean disabled) {
        outlineDisabled = disabled;
    }

}
