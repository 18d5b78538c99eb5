/*
 * Full-screen web page for the 54 customer service that resizes its container when the soft
 * keyboard appears. setupViews registers a JS bridge named basicNativeApi, wires the back button,
 * installs a global layout listener and subscribes to OperateProvider notifications, each of which
 * closes the page; onActivityFinish unsubscribes. On each layout pass adjustLayoutHeight compares
 * the window's visible height with the root view's height and sets the container height,
 * subtracting the virtual key height only in some orientations.
 */
package com.mivaria.operate.extension.ics;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.component.HtmlFullScreenBackGameFragment;
import com.mivaria.operate.component.VirtualKey;
import com.mivaria.operate.component.web.BasicJsInterface;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlChecker;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.Navigation;

import java.util.Observable;
import java.util.Observer;

public class CustomerServiceFragment54 extends HtmlFullScreenBackGameFragment implements Observer {
    /**
     * Visible frame height at the last adjustment; it starts at 0, so the first layout with a
     * nonzero visible height always adjusts.
     */
    public int lastVisibleHeight;
    public View container;
    public FrameLayout.LayoutParams containerParams;
    public BasicJsInterface jsInterface;

    /**
     * Cached virtual key height, where -1 means not yet measured; onResume resets it so it is
     * measured again on next use.
     */
    public int virtualKeyHeight     = -1;

    @Override
    public int getLayoutId() {
        return Res.layout("thee_ope_support_fragment_html");
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // Reads the cached customer model, so CustomerProvider must already hold one when this
        // page is built.
        if ("port".equals(CustomerProvider.getInstance().getCustomerModel().orientation)) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        jsInterface = new BasicJsInterface(getActivity(), webView) {
            @Override
            @JavascriptInterface
            public void dismiss() {
                CustomerServiceFragment54.this.close();
            }
        };

        webView.addJsInterface(jsInterface, "basicNativeApi");

        View navView = findView(Res.id("thee_navigation_bar"));
        if (navView != null) {
            new Navigation(navView).backAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // 在这个地方监听修复键盘的操作
        bindLayoutListener();

        // 注册观察者，收到通知时关闭页面
        OperateProvider.getInstance().addObserver(this);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();

        OperateProvider.getInstance().removeObserver(this);
    }

    @Override
    public boolean onBackPressed() {
        AlLog.v("[FAB] #### onBackPressed");
        // Back handling runs in order: close when shouldCloseOnBack says so, otherwise let the
        // page consume e_back_pressed, otherwise fall back to the superclass.
        if (shouldCloseOnBack()) {
            close();
            return true;
        }

        if (jsInterface != null) {
            if (jsInterface.handleEvent("e_back_pressed")) return true;
            else return super.onBackPressed();
        } else {
            return super.onBackPressed();
        }

    }

    @Override
    public void onResume() {
        virtualKeyHeight = -1;

        // 重新布局
        if (container != null) {
            container.requestLayout();
        }

        super.onResume();

        // 隐藏系统虚拟导航
        hideVirtualNavigation();
    }

    private void hideVirtualNavigation() {
        TheeOptions options = TheeOperate.getOptions();
        // Hides the system navigation only when options exist and are not portrait.
        if (options != null && !options.isPortrait()) {
            Activity activity = getActivity();

            ActivityExt.hideVirtualNavigation(activity);
        }
    }

    /**
     * Any OperateProvider notification closes the page, whatever its argument.
     */
    @Override
    public void update(Observable observable, Object o) {
        close();
    }

    public void bindLayoutListener() {
        if (AlChecker.isActivityValid(getActivity())) {
            // The container is found in the activity, not in this fragment's view; if it is
            // missing no listener is installed and adjustLayoutHeight never runs.
            container = getActivity().findViewById(Res.id("thee_ope_fragment_container"));
            if (container != null) {
                ViewTreeObserver observer = container.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustLayoutHeight();

                        // 隐藏系统虚拟导航
                        hideVirtualNavigation();
                    }
                });

                // adjustLayoutHeight edits these params in place; the cast throws if the
                // container's params are not FrameLayout params.
                containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            }
        }
    }

    public final void adjustLayoutHeight() {
        Rect rect = new Rect();
        container.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom - rect.top;

        // An unchanged visible height means nothing to do, which also stops the requestLayout
        // below from triggering endless rounds through the layout listener.
        if (visibleHeight == lastVisibleHeight) return;

        int rootHeight = container.getRootView().getHeight();
        int keyboardHeight = rootHeight - visibleHeight;

        // Example: root 2400 and visible 1400 give keyboard 1000, above 600, so the container
        // becomes 1400; visible 2280 gives 120, which counts as no keyboard.
        if (keyboardHeight > rootHeight / 4) {
            // 键盘高度大于屏幕高度1/4，可以认为键盘已经弹出
            // 通过调整父容器的高度来适配软键盘

            containerParams.height = rootHeight - keyboardHeight;

        } else {
            // 虚拟键盘隐藏
            // 设置父容器视图高度为整个布局高度

            if (AlChecker.isActivityValid(getActivity())) {
                // 通过判断navigationBarBg是否存在来判断二级页面是否有虚拟导航栏
                if (getActivity().findViewById(android.R.id.navigationBarBackground) != null) {
                    // The navigation bar is subtracted only when not forced landscape and, for
                    // BEHIND, only in portrait options.
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            && (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_BEHIND || TheeOperate.getOptions().isPortrait())) {
                        // 能显示出虚拟导航栏的就需要减去虚拟导航栏的高度
                        containerParams.height = rootHeight - getVirtualKeyHeight();
                    } else {
                        containerParams.height = rootHeight;
                    }
                } else {
                    containerParams.height = rootHeight;
                }
            }
        }
        // lastVisibleHeight is updated even when the activity was invalid and no height was set,
        // so that height is not retried until it changes.
        container.requestLayout();

        lastVisibleHeight = visibleHeight;
    }

    public final int getVirtualKeyHeight() {
        if (virtualKeyHeight == -1) {
            virtualKeyHeight = VirtualKey.getHeight(false, getContext());
        }

        return virtualKeyHeight;
    }
}
