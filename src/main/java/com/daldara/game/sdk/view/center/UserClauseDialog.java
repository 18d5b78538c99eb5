/*
 * Shows a web page in a fixed 400×380 dialog with a title and a close icon. The constructor builds
 * the views and starts loading the URL, so show() only makes the prepared page visible.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;

/**
 * 网页弹出框dialog
 */
public class UserClauseDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;

    private String loadUrl;
    private String title;

    private TextView webTitle; // 服务协议标题
    private WebView clauseWebView;
    private ImageView ivCancel; // 右上角的×按钮

    public UserClauseDialog(Activity activity,String title, String loadUrl) {
        super(activity, R.style.br_dialog_login);
        this.loadUrl = loadUrl;
        this.mActivity = activity;
        this.title = title;
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initViews() {
        View mMainRootView = View.inflate(mActivity, R.layout.br_clause_web_view, null);
        setContentView(mMainRootView);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UtilDPI.getInt(mActivity, 400);
        // Both sizes are converted by UtilDPI.getInt, so the dialog does not size itself to the
        // page content.
        params.height = UtilDPI.getInt(mActivity, 380);
        getWindow().setAttributes(params);

        webTitle = (TextView) findViewById(R.id.br_clauseWebTitle);
        webTitle.setText(title);
        ivCancel = (ImageView) findViewById(R.id.br_clauseWebCancel);
        ivCancel.setOnClickListener(this);
        clauseWebView = (WebView) findViewById(R.id.br_clauseWebView);

        // Loading starts during construction, before show() is called.
        clauseWebView.loadUrl(loadUrl);

    }

    @Override
    public void onClick(View v) {
        // 点击右上角 × ，关闭dialog
        if (v == ivCancel) {
            // cancel() notifies any cancel listener set on the dialog and then dismisses it.
            cancel();
        }
    }

}
