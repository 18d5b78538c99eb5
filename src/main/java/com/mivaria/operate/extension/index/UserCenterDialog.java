/*
 * A translucent dialog whose web view loads the page URL given at construction once the dialog is
 * created.
 */
package com.mivaria.operate.extension.index;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.mivaria.operate.component.web.OperateWebView;
import com.mivaria.operate.support.Res;

/**
 * The user center, opened at one of its pages (a URL of the config's userCenter).
 */
public class UserCenterDialog extends Dialog {
    public final String page;

    public UserCenterDialog(Activity activity, String page) {
        super(activity, Res.style("thee.Operate.Theme.Dialog.Content.Translucent"));
        this.page = page;
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold an OperateWebView with id thee_web_view. Loading happens here,
        // after the content view exists, not in the constructor.
        setContentView(Res.layout("thee_ope_dialog_user_center"));
        ((OperateWebView) findViewById(Res.id("thee_web_view"))).loadUrl(page);
    }
}
