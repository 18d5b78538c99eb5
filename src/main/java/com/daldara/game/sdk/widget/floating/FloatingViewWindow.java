package com.daldara.game.sdk.widget.floating;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the one FloatingView of an activity. The view is added to the window's decor view (a
 * FrameLayout), so FloatingView moves it by its left and top margins.
 */
public class FloatingViewWindow {

    private Activity mActivity;
    private FloatingView mFloatingView;

    public FloatingViewWindow(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The view is created and added only on the first call. Later calls just show it again where
     * it was.
     */
    public void showFloatingView() {
        if (mFloatingView == null) {
            mFloatingView = new FloatingView(mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            // 初始位置：左边，屏幕高度的三分之一处
            params.topMargin = mActivity.getResources().getDisplayMetrics().heightPixels / 3;
            ((FrameLayout) mActivity.getWindow().getDecorView()).addView(mFloatingView, params);
        }
        mFloatingView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE keeps the view attached, so its position is kept for the next show.
     */
    public void hideFloatingView() {
        if (mFloatingView != null) {
            mFloatingView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新菜单数据
     */
    public void refItemsData() {
        if (mFloatingView != null) {
            mFloatingView.refItemsData();
        }
    }
}
