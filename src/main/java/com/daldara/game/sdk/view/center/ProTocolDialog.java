/*
 * Shows the first-launch consent inside one dialog whose content is swapped between two layouts:
 * the agreement and a refusal notice. isShowNotProtocol records which layout is showing, and
 * onClick reads it to decide what each button does. On the agreement, "同意" stores the consent,
 * closes the dialog and asks the listener for view 1, while "不同意" switches to the notice. On the
 * notice, "查看协议" goes back to the agreement and "退出游戏" finishes the activity. The back key and
 * outside touches are disabled, so the dialog closes only by agreeing or by leaving.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.util.UtilSharedPreferences;
import com.daldara.game.sdk.widget.SdkDialog;

/**
 * First-launch consent to the user agreement and the privacy policy. Agreeing stores the consent
 * (UtilSharedPreferences.getProToCel becomes non-empty) and tells the listener; refusing shows a
 * second notice (br_sx_not_protocol) that goes back to the agreement or leaves the game.
 */
public class ProTocolDialog extends SdkDialog implements View.OnClickListener {

    /**
     * Stored as the consent; any non-empty value means agreed.
     */
    private static final String PROTOCOL_AGREED = "1";

    private Activity mActivity;
    private OnLoginTypeListener mOnLoginTypeListener;

    /**
     * Both button handlers branch on this flag, so it is set in showProtocol and showNotProtocol
     * before their views are built.
     */
    private boolean isShowNotProtocol; // 当前显示的是否为"不同意"提示
    private TextView tvPositive;
    private TextView tvNegative;

    public ProTocolDialog(Activity activity, OnLoginTypeListener onLoginTypeListener) {
        super(activity, R.style.br_dialog_login);
        mActivity = activity;
        mOnLoginTypeListener = onLoginTypeListener;
        // 必须选择后才能关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        showProtocol();
    }

    /**
     * 协议内容
     */
    private void showProtocol() {
        isShowNotProtocol = false;
        initViews(R.layout.br_sx_protocol, "用户协议与隐私政策",
                "欢迎来到游戏！我们依据相关法律制定了《用户协议》和《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款。"
                        + "为向您提供账号注册登录、充值及安全保护等服务，我们会收集您的设备信息与账号信息。"
                        + "如您同意，请点击“同意”开始使用我们的服务。",
                "同意", "不同意");
    }

    /**
     * 不同意协议时的提示
     */
    private void showNotProtocol() {
        isShowNotProtocol = true;
        initViews(R.layout.br_sx_not_protocol, "温馨提示",
                "您需要同意《用户协议》和《隐私政策》后才能继续使用游戏服务。",
                "查看协议", "退出游戏");
    }

    private void initViews(int layoutId, String title, String message, String positive, String negative) {
        // The whole content is inflated again on each switch, so tvPositive and tvNegative are
        // looked up again and point at the new layout's buttons.
        setContentView(View.inflate(mActivity, layoutId, null));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is set again each time the content changes, to UtilDPI.getInt(activity, 320).
        params.width = UtilDPI.getInt(mActivity, 320);
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.brTitle)).setText(title);
        ((TextView) findViewById(R.id.brMessage)).setText(message);
        tvPositive = (TextView) findViewById(R.id.brPositive);
        tvPositive.setText(positive);
        tvPositive.setOnClickListener(this);
        tvNegative = (TextView) findViewById(R.id.brNegative);
        tvNegative.setText(negative);
        tvNegative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvPositive) {
            if (isShowNotProtocol) {
                showProtocol();
            } else {
                // The consent is written before dismiss and before the listener runs, so code
                // reached from the listener already finds getProToCel non-empty.
                UtilSharedPreferences.getInstance(mActivity).setProToCel(PROTOCOL_AGREED);
                dismiss();
                // 1 selects the one-key register view.
                mOnLoginTypeListener.onLoginClickListener(1);
            }
        } else if (v == tvNegative) {
            if (isShowNotProtocol) {
                // 不同意协议，退出游戏
                dismiss();
                // Finishes the hosting activity.
                mActivity.finish();
            } else {
                showNotProtocol();
            }
        }
    }
}
