/*
 * Moves the floating button with the finger inside its parent, snaps it to the left or right edge
 * on release, and treats a touch that never passed the touch slop as a tap that calls
 * changeUserCenterShow. ACTION_DOWN records the raw screen point and the view's margins.
 * ACTION_MOVE adds the finger's offset to those margins and clamps the result to the parent.
 * ACTION_UP or ACTION_CANCEL picks the edge from the view's center and keeps that side in
 * mShowFlag for the next tap.
 */
package com.daldara.game.sdk.widget.floating;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Drags the floating button inside its parent, snaps it to the nearer side edge on release and
 * opens or closes its menu on a tap.
 */
public class FloatingOnTouchListener implements View.OnTouchListener {

    private FloatingView mFloatingView;
    private int mTouchSlop;

    private float mDownRawX, mDownRawY; // 按下时的屏幕坐标
    private int mDownLeft, mDownTop;    // 按下时的位置
    private boolean isMoved;
    /**
     * Starts at SHOW_LEFT because FloatingViewWindow first places the button at the left edge.
     */
    private int mShowFlag = FloatingView.SHOW_LEFT; // 当前靠边方向

    public FloatingOnTouchListener(Activity activity, FloatingView floatingView) {
        this.mFloatingView = floatingView;
        this.mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                mDownLeft = params.leftMargin;
                mDownTop = params.topMargin;
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - mDownRawX);
                int dy = (int) (event.getRawY() - mDownRawY);
                // Until the finger travels at least mTouchSlop on one axis, the touch still counts
                // as a tap. Once isMoved is set, later small moves are followed as well.
                if (!isMoved && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    break;
                }
                isMoved = true;
                // 拖动中方向未定
                mFloatingView.updateViewPosition(clampX(v, mDownLeft + dx), clampY(v, mDownTop + dy), -1, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap toggles the menu toward the current side, while a cancelled tap does
                // nothing.
                if (!isMoved) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mFloatingView.changeUserCenterShow(mShowFlag);
                    }
                    break;
                }
                // 松手后吸附到较近的一边
                FrameLayout.LayoutParams upParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                int parentWidth = ((View) v.getParent()).getWidth();
                int iconSize = mFloatingView.getIconSize();
                int x;
                // Compares the button's center with the parent's center. With parentWidth 1080 and
                // iconSize 120, leftMargin 400 gives 460 < 540, so x becomes 0. leftMargin 500
                // gives 560, so x becomes 960.
                if (upParams.leftMargin + iconSize / 2 < parentWidth / 2) {
                    mShowFlag = FloatingView.SHOW_LEFT;
                    x = 0;
                } else {
                    mShowFlag = FloatingView.SHOW_RIGHT;
                    x = parentWidth - iconSize;
                }
                mFloatingView.updateViewPosition(x, upParams.topMargin, mShowFlag, true);
                break;
        }
        // Consumes every event so the view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * Keeps the whole icon inside the parent. With width 1080 and icon 120, x 1000 becomes 960 and
     * -30 becomes 0.
     */
    private int clampX(View v, int x) {
        int max = ((View) v.getParent()).getWidth() - mFloatingView.getIconSize();
        return Math.max(0, Math.min(x, max));
    }

    private int clampY(View v, int y) {
        int max = ((View) v.getParent()).getHeight() - mFloatingView.getIconSize();
        return Math.max(0, Math.min(y, max));
    }
}
