/*
 * Asks the player to confirm exiting and reports the outcome through the SDK callback exactly
 * once. Code 241 is sent when the submit button is pressed. Code 242 is sent for any other way the
 * dialog closes: the cancel button, the back key or a touch outside.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.SDKCallBackListener;

public class ExitConfirmDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private final SDKCallBackListener exitCallback;
    private boolean isExited = false;
    private final Activity mActivity;

    public ExitConfirmDialog(Activity activity, SDKCallBackListener sdkCallBackListener) {
        super(activity, R.style.br_dialog_exit_confirm);
        this.exitCallback = sdkCallBackListener;
        this.mActivity = activity;
        initView();
    }

    private void initView() {
        View root = View.inflate(mActivity, R.layout.br_exit_confirm, null);
        setContentView(root);
        WindowManager.LayoutParams attrParams = getWindow().getAttributes();
        // Only the width is fixed; the height stays as the dialog theme sets it.
        int width = UtilDPI.getInt(mActivity, 400);
        attrParams.width = width;
        getWindow().setAttributes(attrParams);
        this.setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
        setCancelable(true);

        findViewById(R.id.br_exitGameSubmit).setOnClickListener(this);
        findViewById(R.id.br_exitGameCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.br_exitGameSubmit) {
            // Set before dismiss() so that onDismiss, which runs for every dismissal, skips the
            // 242 report.
            isExited = true;
            exitCallback.callBack(241, null);
        }
        // Both buttons dismiss the dialog. The cancel path relies on onDismiss to send 242.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!isExited) {
            exitCallback.callBack(242, null);
        }
    }
}
