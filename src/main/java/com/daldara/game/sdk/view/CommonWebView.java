package com.daldara.game.sdk.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * H5 page of the SDK (forgot password, bind page, floating-menu links, bulletin, cashier). Links stay
 * inside the view; a file input of the page opens the system chooser, whose result comes back through
 * onActivityResult of the hosting activity.
 */
public class CommonWebView extends WebView {

    /**
     * The hosting activity must not use this request code for its own requests.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 0x5501;

    private Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public CommonWebView(Activity activity, String url) {
        super(activity);
        mActivity = activity;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内跳转不打开外部浏览器
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A chooser still open gets an empty answer first, as the page expects one per call.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                try {
                    mActivity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    // After a false return the WebView does not expect this callback to be
                    // answered, so it is dropped here.
                    mFilePathCallback = null;
                    return false;
                }
                return true;
            }
        });
        loadUrl(url);
    }

    /**
     * Hands the chosen files (or none) back to the page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosting activity has to forward every result; results for other codes are left
        // alone.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        // parseResult gives null when the chooser was cancelled, so the page sees no file and can
        // ask again.
        mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        // Cleared so each callback is answered only once.
        mFilePathCallback = null;
    }
}
