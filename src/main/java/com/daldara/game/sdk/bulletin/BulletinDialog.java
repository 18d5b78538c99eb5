/*
 * Shows a fixed-size dialog that holds a WebView loading the given URL and one close button. The
 * constructor builds the views at once, so the page starts loading before show is called.
 * Dismissal, from any source, tears the WebView down and then calls the listener.
 */
package com.daldara.game.sdk.bulletin;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.widget.SdkDialog;

/**
 * 游戏公告：shows the /init bulletin page before login. Login starts from OnCloseListener, so every
 * way of closing (the close button, the back key) ends in onClose, once.
 */
public class BulletinDialog extends SdkDialog implements View.OnClickListener {

    private Activity mActivity;
    private String mBulletinUrl;
    private OnCloseListener mOnCloseListener;

    private WebView mContentView;
    private View mCloseView;

    public interface OnCloseListener {
        /**
         * 公告关闭后执行
         */
        void onClose();
    }

    public BulletinDialog(Activity activity, String bulletinUrl, OnCloseListener onCloseListener) {
        super(activity, R.style.br_dialog_game_bulletin);
        mActivity = activity;
        mBulletinUrl = bulletinUrl;
        mOnCloseListener = onCloseListener;
        initViews();
    }

    private void initViews() {
        setContentView(View.inflate(mActivity, R.layout.br_dialog_bulletin, null));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width 400 and height 380, each converted by UtilDPI.getInt against this Activity.
        params.width = UtilDPI.getInt(mActivity, 400);
        params.height = UtilDPI.getInt(mActivity, 380);
        getWindow().setAttributes(params);
        // Touches outside do nothing, which leaves the close button and the back key as the ways
        // out.
        setCanceledOnTouchOutside(false);

        mContentView = (WebView) findViewById(R.id.br_dialogBulletinContent);
        // With a WebViewClient set, links in the page load inside this WebView instead of going to
        // another app.
        mContentView.setWebViewClient(new WebViewClient());
        mContentView.loadUrl(mBulletinUrl);

        mCloseView = findViewById(R.id.br_dialogBulletinClose);
        mCloseView.setOnClickListener(this);

        // The back key cancels, and cancel dismisses, so this is the one place that reports.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Loading is stopped before destroy, and the WebView is unusable afterwards, so
                // one dialog instance serves a single showing.
                mContentView.stopLoading();
                mContentView.destroy();
                // A null listener is allowed and only means that nothing is told of the close.
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseView) {
            dismiss();
        }
    }
}
