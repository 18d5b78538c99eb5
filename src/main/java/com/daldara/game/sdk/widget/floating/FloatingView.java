/*
 * Builds a draggable floating button with a red new-message dot and a horizontal popup menu whose
 * items come from LoginDataContainer. updateViewPosition moves the view and tracks its side. When
 * a move ends, a message delayed 3 seconds through MyHandler starts the stick-edge animation: the
 * icon fades, slides past the edge, swaps to an edge icon and slides back in. changeUserCenterShow
 * toggles the popup on the current side, and closing it restarts the countdown. The flags
 * isShowPopup, isStickEdge and isPlayStickEdgeAnimatorIng are shared by these paths and gate
 * animations and the dot.
 */
package com.daldara.game.sdk.widget.floating;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.common.volley.custom.ImageHelper;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.bean.FloatingItemInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 全局悬浮按钮与弹出菜单视图
 **/
public class FloatingView extends FrameLayout {

    /**
     * Side values stored in mCurShowFlag; every side check tests only for SHOW_LEFT, so any other
     * value takes the right-side branches.
     */
    public static final int SHOW_LEFT = 1;

    public static final int SHOW_RIGHT = 2;

    /**
     * The what code of the delayed message that MyHandler turns into handlerStartStickEdgeAnim.
     */
    private static final int HANDLER_WHAT_KEY_START_STICK_EDGE_ANIM = 1001;    //消息标识：靠边留白动画

    private Activity mActivity;

    /**
     * True while the edge icon is shown; switchIcon compares against it so images and dot margins
     * change only on a real switch.
     */
    private boolean isStickEdge = false;    //标识当前是否靠边靠边状态
    private boolean isShowPopup = false; //标识弹窗是否显示

    private FrameLayout mFlMainIconContainer; //图标布局容器
    private View mRedPointView; //右上角小红点标识
    private FrameLayout.LayoutParams mRedPointViewParams; //右上角小红点标识
    private ImageView mIvFloatingIcon; //悬浮按钮主图标、成员用于缓存在图标切换时实例化一次
    private FrameLayout mFlPopupViewContainer;
    private LinearLayout mLlPopupView;
    private PopupWindow mPopupWindow;

    private int mCurShowFlag = SHOW_LEFT;  //左右标识，默认为左

    private int mFloatingIconSize;  //悬浮按钮主图标大小，50dp
    private int mFloatingCloseIconSize;  //靠边留白图标大小，20.5dp
    private int mRedPointViewMarginOffsetSize; //右上角小红点在Icon不变形的情况下宽度减去图标缩小后的偏移，2dp
    private int mRedPointViewSize; //右上角小红点大小，8dp
    private int mMenuMargin;    //菜单项目之间的间隔，10dp
    private int mPopupXOffsetSize;  //菜单与icon之间的重叠区域,13dp,用于绘制三角形
    /**
     * With the 50dp icon this is 49dp, the upward shift that puts the popup top 1dp below the
     * icon's top.
     */
    private int mPopupYOffsetSize;  //弹窗移动距离默认为mFloatingIconSize-1dp

    private List<FloatingItemInfo> mFloatingItemList;
    /**
     * Set while either stage of the edge animation runs; clearing it makes the first stage's end
     * callback skip the second stage.
     */
    private boolean isPlayStickEdgeAnimatorIng = false; //标识是否正在播放靠边留白动画

    /**
     * One handler serves every delayed start; pending messages are removed before each new post.
     */
    private MyHandler mHandler = new MyHandler(this);

    public FloatingView(Activity activity) {
        super(activity);
        mActivity = activity;
        mFloatingIconSize = UtilDPI.dip2px(activity, 50);
        mFloatingCloseIconSize = UtilDPI.dip2px(activity, 20.5f);
        mRedPointViewMarginOffsetSize = UtilDPI.dip2px(activity, 2);
        mRedPointViewSize = UtilDPI.dip2px(activity, 8);
        mMenuMargin = UtilDPI.dip2px(activity, 10);
        mPopupXOffsetSize = UtilDPI.dip2px(activity, 13);
        mPopupYOffsetSize = mFloatingIconSize - UtilDPI.dip2px(activity, 1);
        mFlMainIconContainer = new FrameLayout(activity);
        addView(mFlMainIconContainer);

        mRedPointView = new View(activity);
        mRedPointView.setBackgroundResource(R.drawable.br_shape_red_dot);
        mRedPointViewParams = new FrameLayout.LayoutParams(mRedPointViewSize, mRedPointViewSize);
        mRedPointViewParams.topMargin = UtilDPI.dip2px(activity, 5);
        mRedPointView.setLayoutParams(mRedPointViewParams);
        // On the left edge the margin is 50dp - 2*8dp = 34dp.
        resetRedPointViewMargin(mFloatingIconSize - mRedPointViewSize * 2);
        // The dot starts hidden; refShowNewMsgTips shows it when any item has a new message and
        // the popup is closed.
        mRedPointView.setVisibility(View.GONE);

        mIvFloatingIcon = new ImageView(activity);
        FrameLayout.LayoutParams mIvFloatingIconParams
                = new FrameLayout.LayoutParams(mFloatingIconSize, mFloatingIconSize);
        mIvFloatingIcon.setLayoutParams(mIvFloatingIconParams);
        // Init mode forces the normal icon and left-side dot margin even though isStickEdge
        // already starts false.
        switchIcon(true, false);
        mFlMainIconContainer.addView(mIvFloatingIcon);
        // Added after the icon so the dot draws on top of it.
        mFlMainIconContainer.addView(mRedPointView);
        setOnTouchListener(new FloatingOnTouchListener(activity, this));
        initPop();
    }

    private void initPop() {
        mFlPopupViewContainer = new FrameLayout(mActivity);
        mLlPopupView = new LinearLayout(mActivity);
        mLlPopupView.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams mLlPopupViewParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UtilDPI.dip2px(mActivity, 48));
        mLlPopupView.setLayoutParams(mLlPopupViewParams);
        mFlPopupViewContainer.addView(mLlPopupView);

        // The last argument makes the popup focusable, so it takes key input while shown.
        mPopupWindow = new PopupWindow(mFlPopupViewContainer,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        // Clipping off lets the popup sit partly past the screen edges, which the negative offsets
        // in showPop can require.
        mPopupWindow.setClippingEnabled(false);
        // Returning false leaves every touch to the popup's normal handling.
        mPopupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        //设置背景后PopupWindow支持返回键Back
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Every way of closing the popup ends here; clearing the flag lets the red dot show again
        // and unblocks the edge animation when the countdown ends.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isShowPopup = false;
                refShowNewMsgTips(true);
                startStickEdgeAnim();
            }
        });

        // Clicks on the container itself, such as its padding beside the menu, close the popup;
        // menu items have their own listeners.
        mFlPopupViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Starts the first 3-second countdown as soon as the view is built.
        startStickEdgeAnim();
    }

    public int getIconSize() {
        return mFloatingIconSize;
    }

    /**
     * 刷新菜单数据
     */
    public void refItemsData() {
        // The menu is rebuilt from scratch, so calling this again never duplicates items.
        mLlPopupView.removeAllViews();
        mFloatingItemList = LoginDataContainer.getInstance().getFloatingItemList();
        // 1-based counter so the last item is recognised: with 3 items, items 1 and 2 get the 10dp
        // right margin and item 3 none.
        int i = 1;
        for (final FloatingItemInfo info : mFloatingItemList) {
            mLlPopupView.addView(genFloatingItemView(info, i == mFloatingItemList.size(), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opening an item clears its new-message flag, hides its bubble and rechecks
                    // the main dot before loading its link and closing the popup.
                    if (info.isHasNewMsg()) {
                        info.setHasNewMsg(false);
                        showOrHideNewMsgTips(info);
                        refShowNewMsgTips(true);
                    }

                    SDKActivity.loadUrl(mActivity, info.getLinkUrl());
                    mPopupWindow.dismiss();
                }
            }));

            i++;
        }

        refShowNewMsgTips(true);
    }

    private View genFloatingItemView(FloatingItemInfo info, boolean isLastItem, OnClickListener listener) {
        View floatingItemView
                = LayoutInflater.from(mActivity).inflate(R.layout.br_floating_item_view, mLlPopupView, false);
        if (!isLastItem) {
            ViewGroup.MarginLayoutParams menuItemViewParams =
                    (ViewGroup.MarginLayoutParams) floatingItemView.getLayoutParams();
            menuItemViewParams.rightMargin = mMenuMargin;
        }

        // The name is the tag showOrHideNewMsgTips searches for; with duplicate names only the
        // first matching view is updated.
        floatingItemView.setTag(info.getName());

        ImageView ivIcon = (ImageView) floatingItemView.findViewById(R.id.br_floatingItemIcon);
        TextView tvName = (TextView) floatingItemView.findViewById(R.id.br_floatingItemName);
        View viewNewMsgTips = floatingItemView.findViewById(R.id.br_floatingItemBubble);
        viewNewMsgTips.setVisibility( info.isHasNewMsg() ? View.VISIBLE : View.GONE);

        tvName.setText(info.getName());

        //加载菜单项图标
        ImageHelper.with(mActivity).load(info.getIcon())
                .placeholder(R.drawable.br_floating_menu_def_icon)
                .error(R.drawable.br_floating_menu_def_icon)
                .into(ivIcon);
        //菜单项监听器处理
        floatingItemView.findViewById(R.id.br_floatingItemLayout).setOnClickListener(listener);

        return floatingItemView;
    }

    private void showOrHideNewMsgTips(FloatingItemInfo info) {
        int childViewCount = mLlPopupView.getChildCount();
        for (int i = 0; i < childViewCount; i++) {
            View curFloatingItemView = mLlPopupView.getChildAt(i);
            Object tag = curFloatingItemView.getTag();
            if (tag != null && info.getName().equals(tag.toString())) {
                curFloatingItemView.findViewById(R.id.br_floatingItemBubble)
                        .setVisibility(info.isHasNewMsg() ? View.VISIBLE : View.GONE);
                return;
            }
        }
    }

    private void refShowNewMsgTips(boolean isOnlyRefMainIcon) {
        // Loads the list lazily when the dot is refreshed before refItemsData has run.
        if (mFloatingItemList == null) {
            mFloatingItemList = LoginDataContainer.getInstance().getFloatingItemList();
        }

        boolean hasNewMsg = false;

        for (FloatingItemInfo info : mFloatingItemList) {
            if (info.isHasNewMsg()) {
                hasNewMsg = true;
            }
            // Bubbles inside the popup are refreshed only when asked for and while the popup is
            // visible; otherwise only the main dot is computed.
            if (!isOnlyRefMainIcon && isShowPopup) {
                showOrHideNewMsgTips(info);
            }
        }

        // The dot is hidden while the popup is open, since the menu shows per-item bubbles
        // instead.
        if (isShowPopup) {
            mRedPointView.setVisibility(View.GONE);
        } else {
            mRedPointView.setVisibility(hasNewMsg ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 移动后更新视图位置
     */
    public void updateViewPosition(int x, int y, int flag, boolean isEnd) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        // The position applies only once the view has layout params and a parent, and that parent
        // is cast to FrameLayout.
        if (params != null && getParent() != null) {
            params.leftMargin = x;
            params.topMargin = y;
            ((FrameLayout) getParent()).updateViewLayout(this, params);
        }

        // While the popup is open only the position changes; side, icon and animation state are
        // left alone.
        if (!isShowPopup) {
            // A flag of -1 keeps the current side; a real side change moves the dot to 34dp from
            // the left on the left side or 8dp on the right.
            if (flag != -1 && mCurShowFlag != flag) {
                mCurShowFlag = flag;

                if (mCurShowFlag == SHOW_LEFT) {
                    resetRedPointViewMargin(mFloatingIconSize - mRedPointViewSize * 2);
                } else {
                    resetRedPointViewMargin(mRedPointViewSize);
                }
            }

            // At the end of a move the 3-second countdown restarts; during a move any pending or
            // running edge animation is cancelled and the normal icon restored.
            if (isEnd) {
                mCurShowFlag = flag;
                startStickEdgeAnim();   //先启动靠边动画
            } else {
                stopStickEdgeAnim();
                switchIcon(false);
            }
        }
    }

    /**
     * 图标切换，靠边留白与正常的互换
     */
    private void switchIcon(boolean isStickEdge) {
        switchIcon(false, isStickEdge);
    }

    /**
     * 图标切换，靠边留白与正常的互换
     */
    private void switchIcon(boolean isInit, boolean isStickEdge) {
        // Init bypasses the state check so the first call always sets an image.
        if (isInit || this.isStickEdge != isStickEdge) { //靠边留白状态切换才做处理
            if (isStickEdge) {
                if (mCurShowFlag == SHOW_LEFT) {
                    mIvFloatingIcon.setImageResource(R.drawable.br_floating_main_icon_close_left);
                    // Dot offset for the 20.5dp edge icon on the left: 20.5 - 8 - 2 = 10.5dp from
                    // the left.
                    resetRedPointViewMargin(mFloatingCloseIconSize - mRedPointViewSize - mRedPointViewMarginOffsetSize);
                } else {
                    mIvFloatingIcon.setImageResource(R.drawable.br_floating_main_icon_close_right);
                    // Dot offset on the right side: 50 - 20.5 + 2 = 31.5dp from the left.
                    resetRedPointViewMargin(
                            mFloatingIconSize - mFloatingCloseIconSize + mRedPointViewMarginOffsetSize);
                }
            } else {
                mIvFloatingIcon.setImageResource(R.drawable.br_floating_main_icon);
                if (mCurShowFlag == SHOW_LEFT) {
                    resetRedPointViewMargin(mFloatingIconSize - mRedPointViewSize * 2);
                } else {
                    resetRedPointViewMargin(mRedPointViewSize);
                }
            }
            this.isStickEdge = isStickEdge;
        }
    }

    /**
     * 重置小红点位置
     */
    private void resetRedPointViewMargin(int leftMargin) {
        // While the dot is hidden, the margin is only stored; it takes effect when the dot shows
        // again.
        mRedPointViewParams.leftMargin = leftMargin;
        if (mRedPointView.getVisibility() == GONE) {
            return;
        }
        // Reapplying the params requests a new layout so the visible dot moves.
        mRedPointView.setLayoutParams(mRedPointViewParams);
    }


    private void startStickEdgeAnim() {
        // Removing the pending message first makes repeated calls restart the 3-second countdown
        // instead of queueing several starts.
        mHandler.removeMessages(HANDLER_WHAT_KEY_START_STICK_EDGE_ANIM);
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_KEY_START_STICK_EDGE_ANIM, 3000);
    }

    /**
     * 开始靠边留白动画
     */
    private void handlerStartStickEdgeAnim() {
        if (isShowPopup || isPlayStickEdgeAnimatorIng) {
            return;        //面板显示中或动画播放中，不处理入边动画
        }

        // Set before the animation starts so a handler message arriving mid-animation is ignored.
        isPlayStickEdgeAnimatorIng = true;

        // Stage one: alpha goes from 1 to 0.3 over 600ms, then at 600ms the translate moves the
        // container one full own width toward its edge (-1 left, +1 right) over another 600ms.
        final AnimationSet stickEdgeAnimatorSet = new AnimationSet(true);

        //半透明动画
        final AlphaAnimation alpha = new AlphaAnimation(1f, 0.3f);
        alpha.setDuration(600);

        //位移动画
        Animation translateOut;

        if (mCurShowFlag == SHOW_LEFT) {
            translateOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        } else {
            translateOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        }
        translateOut.setDuration(600);
        translateOut.setStartOffset(600);

        stickEdgeAnimatorSet.addAnimation(alpha);
        stickEdgeAnimatorSet.addAnimation(translateOut);
        // Fill-after keeps the container faded and shifted out until stage two replaces this
        // animation.
        stickEdgeAnimatorSet.setFillAfter(true);
        stickEdgeAnimatorSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The stage is abandoned if the popup opened or stopStickEdgeAnim cleared the flag
                // meanwhile.
                if (isShowPopup || !isPlayStickEdgeAnimatorIng) {
                    return;
                }
                // Swaps to the edge icon while the container is still shifted out, then slides it
                // back from one width outside; starting this animation replaces the faded set, so
                // the edge icon is drawn at full opacity.
                switchIcon(true);
                //位移动画
                final Animation mTranslateStickEdgeIconIn;

                if (mCurShowFlag == SHOW_LEFT) {
                    mTranslateStickEdgeIconIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0);
                } else {
                    mTranslateStickEdgeIconIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0);
                }
                mTranslateStickEdgeIconIn.setDuration(600);
                mTranslateStickEdgeIconIn.setFillAfter(true);
                mTranslateStickEdgeIconIn.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only from here can a later countdown start another run.
                        isPlayStickEdgeAnimatorIng = false;
                    }
                });
                mFlMainIconContainer.startAnimation(mTranslateStickEdgeIconIn);
            }
        });
        mFlMainIconContainer.startAnimation(stickEdgeAnimatorSet);
    }

    private void stopStickEdgeAnim() {
        // A pending countdown is cancelled too; callers restore the normal icon themselves.
        mHandler.removeMessages(HANDLER_WHAT_KEY_START_STICK_EDGE_ANIM);
        if (isPlayStickEdgeAnimatorIng) {
            // The flag is cleared before clearAnimation so any end callback fired by clearing
            // returns early instead of switching to the edge icon.
            isPlayStickEdgeAnimatorIng = false;
            mFlMainIconContainer.clearAnimation();
            mFlMainIconContainer.postInvalidate();
        }
    }

    /**
     * 展示菜单
     *
     * @param flag 显示方向
     */
    private void showPop(int flag) {
        // Set first so the countdown and dot logic see the popup as open.
        isShowPopup = true;
        if (flag == SHOW_LEFT) {
            mLlPopupView.setBackgroundResource(R.drawable.br_floating_menu_bg_left);
            // Left padding of 49 - 13 = 36dp makes the menu start inside the 50dp icon, so the two
            // overlap.
            mFlPopupViewContainer.setPadding(mPopupYOffsetSize - mPopupXOffsetSize, 0, 0, 0);
            mPopupWindow.setAnimationStyle(R.style.br_floating_menu_anim_style_left);
            // showAsDropDown places the popup under the anchor; -49dp lifts it to 1dp below the
            // icon's top, level with the icon.
            mPopupWindow.showAsDropDown(mFlMainIconContainer, 0, -mPopupYOffsetSize);
        } else {
            mLlPopupView.setBackgroundResource(R.drawable.br_floating_menu_bg_right);
            // The width is measured with the right padding, because getWidth is 0 until the
            // popup content has been laid out once.
            mFlPopupViewContainer.setPadding(0, 0, mPopupYOffsetSize - mPopupXOffsetSize, 0);
            mFlPopupViewContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int mFlPopupViewContainerWidth = mFlPopupViewContainer.getMeasuredWidth();
            mPopupWindow.setAnimationStyle(R.style.br_floating_menu_anim_style_right);
            // Example: a 200dp-wide container gets x offset -(200 - 49) = -151dp, spanning -151dp
            // to 49dp from the icon's left, so after the 36dp right padding the menu ends 13dp
            // into the icon.
            mPopupWindow.showAsDropDown(mFlMainIconContainer,
                    -(mFlPopupViewContainerWidth - mPopupYOffsetSize), -mPopupYOffsetSize);
        }
    }

    public void changeUserCenterShow(int flag) {
        // The side is stored before either branch, so a later dismiss and edge animation use it.
        mCurShowFlag = flag;
        // A second call closes the popup; the dismiss listener then clears isShowPopup and
        // restarts the countdown.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // Before opening, the edge animation is stopped and the normal icon restored; after
            // showing, bubbles inside the now-visible popup are synced.
            stopStickEdgeAnim();
            switchIcon(false);
            showPop(flag);
            refShowNewMsgTips(false);
        }
    }

    /**
     * Static, so it holds no implicit reference to the view and a delayed message does not keep
     * the view reachable.
     */
    static class MyHandler extends Handler {
        //持有弱引用FloatingView,GC回收时会被回收掉.
        private WeakReference<FloatingView> wrf;

        public MyHandler(FloatingView floatingView) {
            wrf = new WeakReference<FloatingView>(floatingView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FloatingView curFloatingView = wrf.get();
            // Once the view has been collected, pending messages are ignored.
            if (curFloatingView == null) {
                return;
            }

            if (msg.what == HANDLER_WHAT_KEY_START_STICK_EDGE_ANIM) {
                //开始靠边动画
                curFloatingView.handlerStartStickEdgeAnim();
            }
        }
    }
}
