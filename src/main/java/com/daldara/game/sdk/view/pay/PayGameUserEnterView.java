/*
 * Lets the player type an amount inside a host SdkDialog. Submit parses the amount, and any
 * positive value closes the dialog and calls PlatformPay.platformPay with it. Cancel, the close
 * icon or the back key report 224 to the game's pay listener and then finish the activity.
 */
package com.daldara.game.sdk.view.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.daldara.game.sdk.R;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.platform.PlatformPay;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.widget.SdkDialog;

/**
 * 原中心充值入口：the player types the amount when the game gave none. A valid amount creates the
 * order and goes on to the H5 cashier (PayWebView); leaving here reports 224 to the game.
 */
public class PayGameUserEnterView extends FrameLayout implements View.OnClickListener {

    private Activity mActivity;
    private SdkDialog mHostDialog;

    private EditText editMoney;
    private View btnSubmit;
    private View btnCancel;
    private View ivClose;

    public PayGameUserEnterView(Activity activity, SdkDialog hostDialog, Bundle extras) {
        super(activity);
        mActivity = activity;
        mHostDialog = hostDialog;
        initViews();
    }

    private void initViews() {
        inflate(mActivity, R.layout.br_recharge_user_enter, this);
        editMoney = (EditText) findViewById(R.id.br_userRechargeValue);
        btnSubmit = findViewById(R.id.br_userRechargeSubmit);
        btnCancel = findViewById(R.id.br_userRechargeCancel);
        ivClose = findViewById(R.id.br_userRechargeClose);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // 返回键关闭也算取消支付
        mHostDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelPay();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            submit();
        } else if (v == btnCancel || v == ivClose) {
            // Because dismiss does not trigger the cancel listener, cancelPay runs exactly once on
            // this path.
            mHostDialog.dismiss();
            cancelPay();
        }
    }

    private void submit() {
        float money;
        try {
            // Empty or non-numeric text becomes 0 and is rejected below, as are "0" and "-5";
            // "6.5" passes as 6.5.
            money = Float.parseFloat(editMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            Utils.getInstance().toast(mActivity, "请输入正确的充值金额");
            return;
        }
        // Closing the dialog with dismiss does not count as a cancel, so no 224 is sent on the
        // submit path.
        mHostDialog.dismiss();
        // 下单后进入h5收银台（打开收银台时本页面随之关闭）
        PlatformPay.getInstance().platformPay(mActivity, money);
    }

    private void cancelPay() {
        // 224 is the same code PayWebView sends when the order is not paid.
        SdkManager.defaultSDK().getOnPayListener().callBack(224, "支付取消");
        mActivity.finish();
    }
}
