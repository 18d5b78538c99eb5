/*
 * Shows a bulletin page from the given URL in a CommonWebView. The web view is appended after the
 * layout's own children in a fixed-size window that ignores outside touches. Closing the dialog by
 * its close button or the back key stops and destroys the web view.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.view.CommonWebView;

public class GameBulletinDialog extends Dialog implements View.OnClickListener {
    private final Activity mActivity;
    private final String url;
    private CommonWebView bulletinWebView;
    private ImageView ivCancel;

    public GameBulletinDialog(Activity activity, String url) {
        super(activity, R.style.br_dialog_game_update);
        this.mActivity = activity;
        this.url = url;
        initView();
    }

    private void initView() {
        View root = View.inflate(mActivity, R.layout.br_dialog_game_bulletin, null);
        setContentView(root);
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attrParams = getWindow().getAttributes();
        int width = UtilDPI.getInt(mActivity, 400);
        attrParams.width = width;
        // Width and height are both fixed, so the web view gets whatever height is left below the
        // close button.
        int height = UtilDPI.getInt(mActivity, 380);
        attrParams.height = height;
        getWindow().setAttributes(attrParams);

        ivCancel = (ImageView) findViewById(R.id.br_gameBulletinCancel);
        ivCancel.setOnClickListener(this);

        bulletinWebView = new CommonWebView(mActivity, url);
        ((LinearLayout) root).addView(bulletinWebView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.br_gameBulletinCancel) {
            dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every dismissal, by this close button or by the back key, stops and destroys the web
        // view.
        bulletinWebView.stopLoading();
        bulletinWebView.destroy();
    }

}
