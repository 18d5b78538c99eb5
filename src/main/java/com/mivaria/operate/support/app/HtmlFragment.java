/*
 * Shows a page in an OperateWebView inside a host activity. Creator puts the class name, title,
 * navigation style, url and orientation into the intent's extras and starts the host, and the
 * fragment reads them from its arguments. onViewCreated finds the web view, marks a failed
 * main-frame load, builds the Navigation and applies the arguments in setupViews;
 * onActivityCreated then loads the url. Back first walks the page's history, and shouldCloseOnBack
 * reports whether the main page failed.
 */
package com.mivaria.operate.support.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.component.web.OperateWebView;
import com.mivaria.operate.support.Res;

/**
 * A web page hosted by an activity (OperateActivity). What it shows comes from the extras that
 * Creator puts into the host's intent, handed to the fragment as its arguments.
 */
public class HtmlFragment extends Fragment {
    /**
     * Extra keys shared by Creator and the fragment's arguments; KEY_CLASS holds the fragment
     * class's name.
     */
    public static final String KEY_CLASS = "html_fragment_class";
    public static final String KEY_TITLE = "html_fragment_title";
    public static final String KEY_NAVIGATION = "html_fragment_navigation";
    public static final String KEY_URL = "html_fragment_url";
    public static final String KEY_ORIENTATION = "html_fragment_orientation";

    public OperateWebView webView;
    public Navigation navigation;
    // 页面没能打开时，返回键直接关闭
    public boolean loadFailed;

    public static Creator Creator() {
        return new Creator();
    }

    /**
     * Resolved by name through Res; subclasses can override it, and the layout must contain
     * thee_web_view and thee_navigation_bar.
     */
    public int getLayoutId() {
        return Res.layout("thee_ope_support_fragment_html");
    }

    /**
     * Subclasses return true to have setupViews set FLAG_FULLSCREEN on the host window.
     */
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast needs the layout's thee_web_view to be an OperateWebView.
        webView = (OperateWebView) findView(Res.id("thee_web_view"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main document counts; errors on images or scripts inside the page
                // leave loadFailed unchanged.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }
        });
        navigation = new Navigation(findView(Res.id("thee_navigation_bar")));
        setupViews();
    }

    /**
     * Runs after onViewCreated, so the JavaScript interfaces added there are in place for the page.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.loadUrl(getArguments().getString(KEY_URL));
    }

    public void setupViews() {
        Bundle arguments = getArguments();
        // A missing title gives an empty one, and a missing navigation style reads as 0, which
        // keeps the back control visible.
        navigation.title(arguments.getString(KEY_TITLE, ""))
                .style(arguments.getInt(KEY_NAVIGATION))
                .backAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The back control goes through the host's back handling, the same path as
                        // the back key.
                        getActivity().onBackPressed();
                    }
                });
        // Without an orientation extra, the orientation from the TheeOperate options applies.
        setOrientation(arguments.getInt(KEY_ORIENTATION, TheeOperate.getOptions().getOrientation()));
        if (isFullScreen()) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * getView is only set between onCreateView and onDestroyView, so this works from onViewCreated
     * on.
     */
    public View findView(int id) {
        return getView().findViewById(id);
    }

    public void setOrientation(int orientation) {
        getActivity().setRequestedOrientation(orientation);
    }

    /**
     * Back goes through the page's history first; false lets the host finish.
     */
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * True once the main page failed to load, e.g. while offline.
     */
    public boolean shouldCloseOnBack() {
        return loadFailed;
    }

    /**
     * Finishes the host activity on its UI thread, because the page's JavaScript interfaces call
     * this from their own thread.
     */
    public void close() {
        final Activity activity = getActivity();
        // getActivity is null once the fragment is detached, and then nothing is finished.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * The host activity is finishing.
     */
    public void onActivityFinish() {
    }

    public static class Creator {
        public final Bundle extras = new Bundle();

        /**
         * Each setter stores one extra and returns the same Creator, so calls chain; setting a key
         * twice keeps the last value.
         */
        public Creator clazz(Class<? extends HtmlFragment> clazz) {
            extras.putString(KEY_CLASS, clazz.getName());
            return this;
        }

        public Creator title(String title) {
            extras.putString(KEY_TITLE, title);
            return this;
        }

        public Creator navigation(int navigation) {
            extras.putInt(KEY_NAVIGATION, navigation);
            return this;
        }

        public Creator url(String url) {
            extras.putString(KEY_URL, url);
            return this;
        }

        public Creator orientation(int orientation) {
            extras.putInt(KEY_ORIENTATION, orientation);
            return this;
        }

        public void start(Activity activity, Class<? extends Activity> host) {
            // startActivity returns at once; the host opens later with these extras.
            activity.startActivity(new Intent(activity, host).putExtras(extras));
        }
    }
}
