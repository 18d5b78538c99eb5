/*
 * Runs the phone-login page of the login dialog in two server steps. The send-code button checks
 * the network and the phone number, then posts the phone; status 1 starts a 60-second countdown
 * that keeps the button disabled. The login button checks the network, phone, code, password and
 * the agreement box in that order, then posts the phone, the code and an encoded password. On
 * status 1 it hands the decoded answer and the typed password to OnLoginSuccessListener. Back and
 * the title switch to user-name login through OnLoginTypeListener, and any other status shows the
 * server's msg.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.code.impl.MD5Encode;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号登录：the phone gets an SMS code ("/v2/phone/get_code"); phone, code and a password then log
 * in ("/v2/phone/login"), which registers the phone as an account the first time.
 */
public class PhoneLoginView extends FrameLayout implements View.OnClickListener {

    /**
     * The host supplies this activity and the two listeners, and they are used without null
     * checks.
     */
    private Activity mActivity;
    private OnLoginTypeListener mOnLoginTypeListener;
    private OnLoginSuccessListener mOnLoginSuccessListener;

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText editPhone;
    private EditText editVerifyCode;
    private Button btnSendVerifyCode;
    private EditText editPassword;
    private ImageView ivSecrecy;
    private CheckBox loginAgree;
    private TextView tvClause;
    private TextView regPolicy;
    private Button btnLogin;

    /**
     * One decoder and one encoder serve both requests of this view.
     */
    private JsonObjectCoder mJsonObjectCoder;
    private MD5Encode mMd5Encode;

    public PhoneLoginView(Activity activity,
                          OnLoginTypeListener onLoginTypeListener,
                          OnLoginSuccessListener onLoginSuccessListener) {
        super(activity);
        mActivity = activity;
        mOnLoginTypeListener = onLoginTypeListener;
        mOnLoginSuccessListener = onLoginSuccessListener;
        mJsonObjectCoder = new JsonObjectCoder();
        mMd5Encode = new MD5Encode();
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below can find them.
        inflate(mActivity, R.layout.br_phone_login, this);

        ivBack = (ImageView) findViewById(R.id.br_includeTitleBack);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.br_includeTitleText);
        tvTitle.setText("手机号登录");
        // The title is also clickable and acts like the back arrow.
        tvTitle.setOnClickListener(this);

        editPhone = (EditText) findViewById(R.id.br_verifyPhoneAccount);
        editVerifyCode = (EditText) findViewById(R.id.br_verifyPhoneNumber);
        btnSendVerifyCode = (Button) findViewById(R.id.br_verifyPhoneRequest);
        btnSendVerifyCode.setOnClickListener(this);

        editPassword = (EditText) findViewById(R.id.br_phoneLoginPassword);
        //显示或隐藏密码
        ivSecrecy = (ImageView) findViewById(R.id.br_phoneLoginSecrecy);
        ivSecrecy.setOnClickListener(this);

        loginAgree = (CheckBox) findViewById(R.id.br_phoneLoginAgree);
        tvClause = (TextView) findViewById(R.id.br_phoneLoginProtocol);
        tvClause.setOnClickListener(this);
        regPolicy = (TextView) findViewById(R.id.br_phoneLoginPolicy);
        regPolicy.setOnClickListener(this);

        btnLogin = (Button) findViewById(R.id.br_phoneLoginRegister);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            doPhoneLogin();
        } else if (v == btnSendVerifyCode) {
            getPhoneSms();
        } else if (v == ivBack || v == tvTitle) {
            // Always returns to user-name login, whichever view opened this one.
            mOnLoginTypeListener.onLoginClickListener(LoginHomeDialog.LOGIN_TYPE_USER_NAME);
        } else if (v == ivSecrecy) {
            // The selected state means the password is visible; each click flips it and picks the
            // matching transformation.
            ivSecrecy.setSelected(!ivSecrecy.isSelected());
            editPassword.setTransformationMethod(ivSecrecy.isSelected()
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Changing the transformation method resets the cursor, so it is moved back to the end
            // of the text.
            editPassword.setSelection(editPassword.getText().length());
        } else if (v == tvClause) {
            // The protocol and policy URLs come from InitDataContainer.
            new UserClauseDialog(mActivity, "用户注册服务协议", InitDataContainer.getInstance().getLoginProtocolUrl()).show();
        } else if (v == regPolicy) {
            new UserClauseDialog(mActivity, "隐私政策", InitDataContainer.getInstance().getLoginPolicyUrl()).show();
        }
    }

    /**
     * 获取验证码
     */
    private void getPhoneSms() {
        String phone = editPhone.getText().toString();
        // The network is checked before the phone format, so an offline user sees only the network
        // toast.
        if (!Utils.getInstance().checkNet(mActivity)) {
            return;
        }
        if (!Utils.getInstance().formatPhone(mActivity, phone)) {
            return;
        }
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("phone", phone);
        // The waiting dialog is shown just before the request is sent.
        Utils.getInstance().showProgress(mActivity, "正在获取验证码");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/phone/get_code"),
                new NewFetchSdkUrlParams(mActivity).fetchParams(postMap),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        // The body is decoded as text in the default charset and cast to a map, so
                        // the server's answer must be a JSON object; a null result falls to the
                        // generic failure toast.
                        Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(new String(responseBody), null);
                        if (statusCode == 200 && dataMap != null) {
                            // status is read through toString and parseInt, so it must print as an
                            // integer; only 1 counts as sent.
                            if (Integer.parseInt(dataMap.get("status").toString()) == 1) {
                                // 60秒后才能再次获取
                                timer.start();
                            } else {
                                Utils.getInstance().toast(mActivity, dataMap.get("msg").toString());
                            }
                        } else {
                            Utils.getInstance().toast(mActivity, "获取验证码失败，请重试");
                        }
                    }
                });
    }

    /**
     * Runs 60 000 ms with a tick every 1 000 ms. The first tick comes right after start(), which
     * is when the button gets disabled.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns for example 59 400 ms left into "59秒后重试".
            btnSendVerifyCode.setText(millisUntilFinished / 1000 + "秒后重试");
            btnSendVerifyCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the original label from its string resource and enables the button again.
            btnSendVerifyCode.setText(R.string.br_send_phone_verify);
            btnSendVerifyCode.setEnabled(true);
        }
    };

    /**
     * 手机号登录（新号码即注册）
     */
    private void doPhoneLogin() {
        String phone = editPhone.getText().toString();
        String verifyCode = editVerifyCode.getText().toString();
        // Declared final because the response handler passes it on to the listener.
        final String password = editPassword.getText().toString();
        if (!Utils.getInstance().checkNet(mActivity)) {
            return;
        }
        if (!Utils.getInstance().formatPhone(mActivity, phone)) {
            return;
        }
        if (!Utils.getInstance().formatPhoneCode(mActivity, verifyCode)) {
            return;
        }
        if (!Utils.getInstance().formatPhonePassword(mActivity, password)) {
            return;
        }
        // The agreement box is checked last, after every field is valid.
        if (!loginAgree.isChecked()) {
            Utils.getInstance().toast(mActivity, "请仔细阅读并勾选注册协议和隐私政策");
            return;
        }

        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("phone", phone);
        postMap.put("phoneCode", verifyCode);
        // The password is sent only in encoded form, as userTemp; the plain text stays local and
        // goes only to the success listener.
        postMap.put("userTemp", mMd5Encode.authEncode(password, "YOUR_AUTH_KEY"));
        Utils.getInstance().showProgress(mActivity, "正在登录");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/phone/login"),
                new NewFetchSdkUrlParams(mActivity).fetchParams(postMap),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(new String(responseBody), null);
                        if (statusCode == 200 && dataMap != null) {
                            if (Integer.parseInt(dataMap.get("status").toString()) == 1) {
                                // The whole decoded map and the plain password both go to the
                                // host.
                                mOnLoginSuccessListener.onLoginSuccess(dataMap, password);
                            } else {
                                Utils.getInstance().toast(mActivity, dataMap.get("msg").toString());
                            }
                        } else {
                            // A non-200 status or a body that does not decode gives this generic
                            // message.
                            Utils.getInstance().toast(mActivity, "登录失败，请重试");
                        }
                    }
                });
    }

    /**
     * 登录成功接口
     */
    public interface OnLoginSuccessListener {
        /**
         * 登录成功时执行
         * @param loginInfo the login answer
         * @param password  the password typed, kept for the next auto-login
         */
        void onLoginSuccess(Map<String, Object> loginInfo, String password);
    }
}
