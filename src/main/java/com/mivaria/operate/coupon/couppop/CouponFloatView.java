/*
 * Adds a text view to the activity's decor view and reuses it for later shows on the same
 * activity, only updating its text. hide removes the view from its parent.
 */
package com.mivaria.operate.coupon.couppop;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The coupon float: the "text" of its JSON at the right edge of the activity's window.
 */
public class CouponFloatView {
    /**
     * Static, so it reflects the last show or hide of any instance.
     */
    public static boolean isShowing;

    public TextView view;

    public void show(Activity activity, JSONObject json) {
        // A view built for another activity is removed first and rebuilt on this one.
        if (view == null || view.getContext() != activity) {
            hide();
            view = new TextView(activity);
            view.setBackgroundColor(Color.parseColor("#E6FF6A00"));
            view.setTextColor(Color.WHITE);
            // Padding values are raw pixels, not dp.
            view.setPadding(16, 8, 16, 8);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.END | Gravity.CENTER_VERTICAL));
        }
        // optString gives "" when text is missing.
        view.setText(json.optString("text"));
        isShowing = true;
    }

    public void hide() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
        isShowing = false;
    }
}
