/*
 * Hosts the SDK's screens in one activity and picks what to show from the KEY_POSITION extra: 1 is
 * the login dialog, 2 is payment (a native dialog or a web page), 4 is a generic web view and 5 is
 * the trumpet login dialog. Callers use the static start and loadUrl helpers. These finish the
 * previously recorded instance before launching a new one. The static instance field is shared by
 * start, onCreate and onDestroy, and onCreate must set it for the next start to close this screen.
 */
package com.daldara.game.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.view.CommonWebView;
import com.daldara.game.sdk.view.center.AutoLoginView;
import com.daldara.game.sdk.view.center.LoginHomeDialog;
import com.daldara.game.sdk.view.center.TrumpetLoginDialog;
import com.daldara.game.sdk.view.pay.PayGameUserEnterView;
import com.daldara.game.sdk.view.pay.PayWebView;
import com.daldara.game.sdk.widget.SdkDialog;

/**
 * <br>描述: sdk内显示所有View的
 */

public class SDKActivity extends Activity {

    public static final String INTENT_KEY_WEB_VIEW_URL = "intent_key_web_view_url";

    /**
     * Holds the last created instance so start() can close it before opening a new one; onDestroy
     * clears it.
     */
    private static SDKActivity instance;

    private CommonWebView mCommonWebView;

    public static void start(Context context, int position) {
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("KEY_POSITION", position);
        start(context, intent);
    }

    public static void loadUrl(Context context, String loadUrl){
        Intent intent = new Intent(context, SDKActivity.class);
        // Position 4 selects the web view branch in onCreate, which reads the URL from
        // INTENT_KEY_WEB_VIEW_URL.
        intent.putExtra("KEY_POSITION", 4);
        intent.putExtra(INTENT_KEY_WEB_VIEW_URL, loadUrl);
        start(context, intent);
    }

    /**
     * 传递参数
     *
     * @param context 上下文
     * @param intent  Intent
     */
    public static void start(Context context, Intent intent) {
        try {
            // On the first launch, instance is null, and the resulting NullPointerException is
            // swallowed so startActivity still runs.
            instance.finish();
        } catch (Throwable t) {
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        Intent intent = getIntent();
        Bundle paramBundle = intent.getExtras();
        // getInt returns 0 for a missing key, and 0, like 3 or any other unlisted value, matches
        // no case, so the activity shows no content.
        int type = paramBundle.getInt("KEY_POSITION");//设置页面显示位置
        switch (type) {
            case 1://登录
                new LoginHomeDialog(this, paramBundle.getBoolean("KEY_IS_NOT_AUTO_LOGIN"), paramBundle.getBoolean("IS_LOGIN_SIMPLE")).show();
                break;
            case 2://充值
                // A KEY_MONEY that is zero, negative or missing (getFloat defaults to 0) opens the
                // native entry dialog. Any positive amount, such as 6.0, loads the H5 payment page
                // instead.
                if (paramBundle.getFloat("KEY_MONEY") <= 0){//原中心充值入口
                    SdkDialog dialog = new SdkDialog(this, R.style.br_dialog_login);
                    PayGameUserEnterView cRechargeUserEnterView = new PayGameUserEnterView(this, dialog, paramBundle);
                    dialog.setContentView(cRechargeUserEnterView);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // The window attributes are read and changed after show(), and the width
                    // override is applied to the dialog now on screen.
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = UtilDPI.getInt(this,460);
                    dialog.getWindow().setAttributes(lp);
                }else {//h5充值入口
                    PayWebView payWebView = new PayWebView(this, paramBundle);
                    setContentView(payWebView);
                }
                break;
            case 4://webView

                mCommonWebView = new CommonWebView(this, paramBundle.getString(INTENT_KEY_WEB_VIEW_URL));
                setContentView(mCommonWebView);
                break;
            case 5://喇叭广播登录
                AutoLoginView.OnSwitchAccountListener switchAccountListener = new AutoLoginView.OnSwitchAccountListener(){
                    @Override
                    public void onSwitchAccountListener() {
                        // Switching account reopens the login dialog with the same arguments case
                        // 1 gets when KEY_IS_NOT_AUTO_LOGIN is true and IS_LOGIN_SIMPLE is false.
                        new LoginHomeDialog(SDKActivity.this, true, false).show();
                    }
                };
                new TrumpetLoginDialog(this, switchAccountListener).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only case 4 sets mCommonWebView, so activity results arriving for the other screens are
        // not forwarded anywhere.
        if(mCommonWebView != null){
            mCommonWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("SDKActivity", "onDestroy");
        // The identity check stops an older instance, destroyed after a newer one already ran
        // onCreate, from clearing the newer reference.
        if (instance == this) {
            instance = null;
        }
    }
}
