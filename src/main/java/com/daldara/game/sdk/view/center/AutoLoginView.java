/*
 * Shows the remembered account with a 3-second countdown on the join button. When the countdown
 * ends it triggers auto-login. Tapping the button logs in at once, and tapping the switch link
 * opens account switching; both taps first cancel the timer so neither listener fires twice.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldara.game.sdk.R;
import com.daldara.game.sdk.util.UserCookies;

import java.util.Locale;

public class AutoLoginView extends FrameLayout implements View.OnClickListener {

    public interface OnAutoLoginListener {
        void onAutoLoginListener();
    }

    public interface OnSwitchAccountListener {
        void onSwitchAccountListener();
    }

    // 参数
    private OnAutoLoginListener mOnAutoLoginListener;
    private OnSwitchAccountListener mOnSwitchAccountListener;
    private Activity mActivity;
    // 组件
    private Button mBtnJoinGame;
    private TextView mTvSwitchLoginAccount;
    // 自动登录
    private CountDownTimer mCountDownTimer;


    /**
     * Both listeners are called without null checks, so both must be non-null.
     */
    public AutoLoginView(Activity activity
            , AutoLoginView.OnAutoLoginListener onAutoLoginListener
            , OnSwitchAccountListener onSwitchAccountListener) {
        super(activity);
        mActivity = activity;
        mOnAutoLoginListener = onAutoLoginListener;
        mOnSwitchAccountListener = onSwitchAccountListener;
        initViews();
    }

    private void initViews() {
        inflate(mActivity, R.layout.br_auto_login_view, this);


        String username = UserCookies.getInstance(mActivity).getAccount();
        TextView tvLoginAccount = (TextView) findViewById(R.id.br_autoLoginAccount);
        mTvSwitchLoginAccount = (TextView) findViewById(R.id.br_autoLoginSwitch);
        mTvSwitchLoginAccount.setOnClickListener(this);
        // The account comes from UserCookies and is inserted as is; a null account is formatted as
        // the text "null".
        tvLoginAccount.setText(String.format(Locale.getDefault(), "账号 %s 登录中...", username));

        mBtnJoinGame = (Button) findViewById(R.id.br_autoLoginSubmit);
        mBtnJoinGame.setOnClickListener(this);
        // 自动登录按钮
        mBtnJoinGame.setText(mActivity.getResources().getString(R.string.br_login_switch_account, 3));
        // Ticks every 1000 ms over 3000 ms. Each tick shows the whole seconds left; for example,
        // 1999 ms left gives 1999 / 1000 = 1.
        mCountDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnJoinGame.setText(mActivity.getResources().getString(R.string.br_login_switch_account, (int) Math.abs(millisUntilFinished / 1000)));
            }


            @Override
            public void onFinish() {
                mBtnJoinGame.setText(mActivity.getResources().getString(R.string.br_login_switch_account, 0));
                // Fires auto-login when no click cancelled the timer first.
                mOnAutoLoginListener.onAutoLoginListener();
            }
        };
        mCountDownTimer.start();

    }

    @Override
    public void onClick(View view) {
        // Cancelling before calling the listener stops onFinish from firing the auto-login
        // callback a second time.
        if (view == mBtnJoinGame) {
            mCountDownTimer.cancel();
            mOnAutoLoginListener.onAutoLoginListener();
        } else if (view == mTvSwitchLoginAccount) {
            mCountDownTimer.cancel();
            mOnSwitchAccountListener.onSwitchAccountListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view removed or closed before the countdown ends logs nobody in.
        mCountDownTimer.cancel();
    }

}
