/*
 * Full-screen web page for feedback, started through launch with a title, URL and optional
 * orientation. onViewCreated registers a basicNativeApi JS bridge whose dismiss closes the page,
 * attaches a KeyboardMonitor to the activity window and hands it that bridge, and subscribes to
 * OperateProvider. onActivityFinish releases the monitor and unsubscribes, so the two methods must
 * stay paired. Any provider notification closes the page.
 */
package com.mivaria.operate.extension.index;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.component.HtmlFullScreenFragment;
import com.mivaria.operate.component.OperateActivity;
import com.mivaria.operate.component.web.BasicJsInterface;
import com.mivaria.operate.component.web.KeyboardMonitor;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.app.HtmlFragment;

import java.util.Observable;
import java.util.Observer;

public class GtFeedbackFragment extends HtmlFullScreenFragment implements Observer {
    public KeyboardMonitor keyboardMonitor; // fullscreen时keyboard监听

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 对客服js状态进行管理
        BasicJsInterface jsInterface = new BasicJsInterface(getActivity(), webView) {
            @Override
            @JavascriptInterface
            public void dismiss() {
                GtFeedbackFragment.this.close();
            }
        };

        webView.addJsInterface(jsInterface, "basicNativeApi");

        // Without an activity or window no keyboard monitor is created, and onActivityFinish then
        // skips releasing it.
        if (getActivity() != null && getActivity().getWindow() != null) {
            keyboardMonitor = new KeyboardMonitor(getActivity().getWindow(), true);
            AlLog.v("[FabKB] Gt keyboard monitor id: %s", keyboardMonitor.hashCode());
            keyboardMonitor.setJsInterface(jsInterface);
        }

        // 注册观察者，收到通知时关闭页面
        OperateProvider.getInstance().addObserver(this);
    }

    public static void launch(Activity activity, String title, String url, String orientation) {
        // Starts from the configured orientation; only the exact strings landscape and portrait
        // override it, so "Landscape" or an empty value keeps the default.
        int applyOrientation = TheeOperate.getOptions().getOrientation();

        if (!TextUtils.isEmpty(orientation)) {
            if (orientation.equals("landscape")) {
                applyOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (orientation.equals("portrait")) {
                applyOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }

        HtmlFragment.Creator()
                .clazz(GtFeedbackFragment.class)
                .orientation(applyOrientation)
                .url(url)
                .title(title)
                .start(activity, OperateActivity.class);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();

        // Calls onWindowFocusChanged(true) on the provider's activity directly, so its focus
        // handling runs as this page finishes.
        OperateProvider.getInstance().getActivity().onWindowFocusChanged(true);

        if (keyboardMonitor != null) {
            keyboardMonitor.release();
            // Clearing the field means a repeated finish does not release the monitor twice.
            keyboardMonitor = null;
        }

        // Paired with addObserver in onViewCreated so a finished page no longer receives close
        // notifications.
        OperateProvider.getInstance().removeObserver(this);
    }

    /**
     * Closes on any notification, such as a login change.
     */
    @Override
    public void update(Observable observable, Object o) {
        close();
    }
}
