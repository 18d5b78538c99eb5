/*
 * Shows a fixed-text prompt asking the user to enable the overlay permission and reports the
 * choice to an OnFloatingDialogListener. The cancel button sends FLOATING_SETTING_TYPE_CANCEL (1)
 * and the settings button sends FLOATING_SETTING_TYPE_COMMIT (2). Views are built in the
 * constructor. Neither a button click nor a touch outside closes the dialog, so the listener has
 * to dismiss it.
 */
package com.daldara.game.sdk.widget.floating;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;

public class FloatingDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private OnFloatingDialogListener mFloatingDialogListener;

    private Button btnCancel;
    private Button btnSetting;
    private TextView tvTipLv2;

    public static final int FLOATING_SETTING_TYPE_CANCEL = 1;
    public static final int FLOATING_SETTING_TYPE_COMMIT = 2;

    public FloatingDialog(Context context, OnFloatingDialogListener onFloatingDialogListener) {
        super(context, R.style.br_dialog_login);
        mContext = context;
        this.mFloatingDialogListener = onFloatingDialogListener;
        // Views are inflated here rather than in onCreate, so the buttons are already wired before
        // show is called.
        initViews();
    }


    public void show() {
        super.show();
    }

    private void initViews() {

        View mMainRootView = View.inflate(mContext, R.layout.br_floating_dialog, null);
        setContentView(mMainRootView);

        WindowManager.LayoutParams lParams = getWindow().getAttributes();
        lParams.width=UtilDPI.getInt(mContext,320);
        getWindow().setAttributes(lParams);

        tvTipLv2 = (TextView) findViewById(R.id.br_floatingTipMessage);

        tvTipLv2.setText("您尚未开启悬浮窗,会影响游戏功能正常运作,请将应用\"悬浮窗/在其他应用的上层显示\"权限开启");

        btnCancel = (Button) findViewById(R.id.br_floatingTipCancel);
        btnCancel.setOnClickListener(this);
        btnSetting = (Button) findViewById(R.id.br_floatingTipSubmit);
        btnSetting.setOnClickListener(this);


        // Together with the key listener below, this keeps the dialog open until code dismisses
        // it.
        setCanceledOnTouchOutside(false);

        setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of back is consumed; every other key event still goes
                // through normal dialog handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;//用于拦截后退键，返回true为拦截
                }

            }
        });
    }


    /**
     * Callback for the button choice; the value is always one of the two FLOATING_SETTING_TYPE
     * constants.
     */
    public interface OnFloatingDialogListener {
        /**
         * 1取消2提交
         */
        void floatingSettingType(int type);
    }

    @Override
    public void onClick(View v) {
        if (v == btnCancel) {
            // The listener is called without a null check, so the constructor needs a non-null
            // listener.
            mFloatingDialogListener.floatingSettingType(FLOATING_SETTING_TYPE_CANCEL);
        } else if (v == btnSetting) {
            //去开启权限
            mFloatingDialogListener.floatingSettingType(FLOATING_SETTING_TYPE_COMMIT);
        }
    }
}
