/*
 * Full-screen web page for the non-54 customer service that CustomerProvider.launchService starts.
 * It registers two JS bridges, basicNativeApi and feedbackNativeApi, whose calls close the page or
 * change the navigation title. Bridge methods are called on the WebView's own thread, so each
 * posts its work to the main looper before touching the fragment.
 */
package com.mivaria.operate.extension.ics;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.mivaria.operate.component.HtmlFullScreenFragment;
import com.mivaria.operate.component.web.BasicJsInterface;

public class FeedbackFragment extends HtmlFullScreenFragment {

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 对客服js状态进行管理
        webView.addJsInterface(new BasicJsInterface(getActivity(), webView) {
            @Override
            @JavascriptInterface
            public void dismiss() {
                // close is posted to the main looper because JS interface calls do not arrive on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackFragment.this.close();
                    }
                });
            }
        }, "basicNativeApi");

        // 客服反馈js接口
        webView.addJsInterface(new FeedbackJsInterface(), "feedbackNativeApi");

        // Reads the cached customer model, which must already be set; only "port" forces portrait.
        if ("port".equals(CustomerProvider.getInstance().getCustomerModel().orientation)) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @SuppressWarnings("unused")
    public class FeedbackJsInterface {

        /**
         * Private constructor, so only the enclosing fragment can create the bridge.
         */
        private FeedbackJsInterface() {
        }

        @JavascriptInterface
        public void closeWindow() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FeedbackFragment.this.close();
                }
            });
        }

        @JavascriptInterface
        public void refreshNavigation(final String title) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Sets the navigation bar title to the string the page passes, on the main
                    // thread.
                    FeedbackFragment.this.navigation.title(title);
                }
            });
        }
    }
}
