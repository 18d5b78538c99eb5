/*
 * Shows the account-and-password login form, pre-fills it from the saved login history, and posts
 * the credentials to the server's /v2/login endpoint. The constructor inflates the layout and
 * routes clicks to onClick, then starts a background thread that loads the history and hands off
 * to HistoriesHandler, which fills the fields from the first record. Picking an entry in the
 * history dialog reaches SelectHandler, which overwrites both fields. The register entries do no
 * registering here: they report a login type to OnLoginTypeListener. A successful login goes to
 * OnLoginSuccessListener together with the typed password.
 */
package com.daldara.game.sdk.view.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.code.impl.MD5Decode;
import com.daldara.game.common.code.impl.MD5Encode;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.LoginHistoryService;
import com.daldara.game.sdk.data.bean.LoginHistory;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.widget.SelectHistoriesUserDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户账号登录
 */
public class UserLoginView extends FrameLayout implements View.OnClickListener {

    /**
     * Host activity, used as the context for inflation, dialogs, toasts, requests and the device
     * id lookup.
     */
    private Activity mActivity;

    private TextView mOneKeyRegister;
    private TextView mPhoneNumberRegister;
    private TextView mUserNameRegister;
    private TextView mKFTips;
    private TextView mtvForgetPassword;
    private TextView mBrGamePlatform;
    private TextView tvClause;
    private TextView regPolicy;
    private CheckBox loginAgree;

    private EditText mEdtLoginUserName;
    private EditText mEdtLoginUserPassword;

    private Button mEnterGame;
    private ImageView mAccountListArrow;

    /**
     * Receives a LoginHomeDialog login type constant when one of the three register entries is
     * tapped, so the owner can switch views.
     */
    private OnLoginTypeListener mOnLoginTypeListener;
    private OnLoginSuccessListener mOnLoginSuccessListener;

    private MD5Encode mMd5Encode;

    /**
     * Written by the history thread and read on the handler's thread; stays null until loading
     * finishes, and stays null if loading throws.
     */
    private List<LoginHistory> mLoginHistories;

    /**
     * mHandler gets the what==1 message once history loading ends; mSelectHandler is given to the
     * history dialog and reads an account and password from a Bundle.
     */
    private Handler mHandler;
    private Handler mSelectHandler;

    private JsonObjectCoder mJsonObjectCoder;

    /**
     * 构造函数
     *
     * @param activity
     */
    public UserLoginView(Activity activity,
                         OnLoginTypeListener onLoginTypeListener,
                         OnLoginSuccessListener onLoginSuccessListener) {
        super(activity);
        mActivity = activity;
        mOnLoginTypeListener = onLoginTypeListener;
        this.mOnLoginSuccessListener = onLoginSuccessListener;

        mMd5Encode = new MD5Encode();
        mJsonObjectCoder = new JsonObjectCoder();

        // 初始化视图
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        //加载自定义视图
        inflate(mActivity, R.layout.br_user_login, this);

        //游戏调用SDK的平台名
        mBrGamePlatform = (TextView) this.findViewById(R.id.br_userLoginPlatform);
        mBrGamePlatform.setText(InitDataContainer.getInstance().getSdkTitle());
        //忘记密码
        mtvForgetPassword = (TextView) this.findViewById(R.id.br_userLoginForgot);
        mtvForgetPassword.setOnClickListener(this);
        //快速注册
        mOneKeyRegister = (TextView) this.findViewById(R.id.br_userQuickRegister);
        //手机号码注册
        mPhoneNumberRegister = (TextView) this.findViewById(R.id.br_userPhoneRegister);
        //账号注册
        mUserNameRegister =  (TextView) this.findViewById(R.id.br_userAccountRegister);
        //客服提示信息
        mKFTips = (TextView) this.findViewById(R.id.br_userLoginTipMsg);
        //用户注册协议
        tvClause = (TextView) this.findViewById(UtilResources.getId("br_userLoginProtocol"));
        tvClause.setOnClickListener(this);
        //隐私政策
        regPolicy = (TextView) this.findViewById(UtilResources.getId("br_userLoginPolicy"));
        regPolicy.setOnClickListener(this);
        //用户勾选注册协议
        loginAgree = (CheckBox) this.findViewById(UtilResources.getId("br_userLoginAgree"));

        // Bounds are set by hand because setCompoundDrawables draws with the drawable's existing
        // bounds; each icon is 60 by 60 pixels and sits above its text.
        Drawable drawableOne = getResources().getDrawable(R.drawable.br_ic_fast_register_orange);
        drawableOne.setBounds(0, 0, 60, 60);
        mOneKeyRegister.setCompoundDrawables(null, drawableOne, null, null);

        Drawable drawableTwo = getResources().getDrawable(R.drawable.br_ic_phone_orange);
        drawableTwo.setBounds(0, 0, 60, 60);
        mPhoneNumberRegister.setCompoundDrawables(null, drawableTwo, null, null);

        Drawable drawableThree = getResources().getDrawable(R.drawable.br_ic_user_name);
        drawableThree.setBounds(0, 0, 60, 60);
        mUserNameRegister.setCompoundDrawables(null, drawableThree, null, null);

        String loginFbTips = InitDataContainer.getInstance().getLoginFbTips();
        // With no tip configured, the layout's own text stays.
        if(!TextUtils.isEmpty(loginFbTips)){
            mKFTips.setText(loginFbTips);
        }

        //编辑框-账号
        mEdtLoginUserName = (EditText) this.findViewById(R.id.br_userLoginAccount);
        //编辑框-密码
        mEdtLoginUserPassword = (EditText) this.findViewById(R.id.br_userAccountPassword);

        //按钮-进入游戏
        mEnterGame = (Button) this.findViewById(R.id.br_userAccountSubmit);
        //下拉-箭头
        mAccountListArrow = (ImageView) this.findViewById(R.id.br_userAccountArrow);

        //事件绑定
        mEnterGame.setOnClickListener(this);
        mOneKeyRegister.setOnClickListener(this);
        mPhoneNumberRegister.setOnClickListener(this);
        mUserNameRegister.setOnClickListener(this);
        mAccountListArrow.setOnClickListener(this);

        //初始化Handler
        mHandler = new HistoriesHandler();
        // Both handlers are created on the thread running the constructor, so their messages are
        // handled on that thread's looper, not on the loading thread.
        mSelectHandler = new SelectHandler();

        //启动历史记录加载线程
        new Thread(new HistoriesRunnable()).start();
    }

    /**
     * Click事件监听
     */
    @Override
    public void onClick(View v) {
        // Login proceeds only when the agreement box is ticked; otherwise a toast asks the user to
        // read and tick it, and nothing is sent.
        if (v == mEnterGame) {
            if (loginAgree.isChecked())
                this.doLoginUser();
            else
                Utils.getInstance().toast(mActivity, "请仔细阅读并勾选注册协议和隐私政策");
        } else if (v == mOneKeyRegister) {
            // The three register entries only report which screen to show next.
            mOnLoginTypeListener.onLoginClickListener(LoginHomeDialog.LOGIN_TYPE_ONE_KEY);
        } else if (v == mPhoneNumberRegister) {
            mOnLoginTypeListener.onLoginClickListener(LoginHomeDialog.LOGIN_TYPE_PHONE);
        } else if(v == mUserNameRegister) {
            mOnLoginTypeListener.onLoginClickListener(LoginHomeDialog.LOGIN_TYPE_USER_REGISTER);
        } else if (v == mAccountListArrow) {
            // Passes the current history list, which is still null if the loading thread has not
            // finished or has failed.
            SelectHistoriesUserDialog histories = new SelectHistoriesUserDialog(mActivity, mSelectHandler, mLoginHistories);
            histories.show();
        } else if (v == mtvForgetPassword) {
            SDKActivity.loadUrl(mActivity, InitDataContainer.getInstance().getForgotPwdUrl());
        } else if (v == tvClause) {
            // The protocol and the policy open in the same dialog type, each with a title and a
            // URL from InitDataContainer.
            UserClauseDialog userClause = new UserClauseDialog(mActivity, "用户注册服务协议", InitDataContainer.getInstance().getLoginProtocolUrl());
            userClause.show();
        } else if (v == regPolicy) {
            UserClauseDialog policy = new UserClauseDialog(mActivity, "隐私政策", InitDataContainer.getInstance().getLoginPolicyUrl());
            policy.show();
        }
    }

    /**
     * 执行登录用户
     */
    private void doLoginUser() {
        //获取用户名和密码
        final String username = mEdtLoginUserName.getText().toString();
        final String password = mEdtLoginUserPassword.getText().toString();

        //校验账号密码格式
        if (!Utils.getInstance().formatUser(mActivity, username)) {
            // A failed format check returns before any progress is shown or any request is sent.
            return;
        }
        if (!Utils.getInstance().formatPass(mActivity, password)) {
            return;
        }

        //装载数据
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("userName", username);
        // Only the encoded password is sent, under the key userTemp; the plain password stays in
        // the final local so the success callback can pass it on.
        postMap.put("userTemp", mMd5Encode.authEncode(password, "YOUR_AUTH_KEY"));

        //显示进度条
        Utils.getInstance().showProgress(mActivity, "正在登录");

        //执行请求
        TwitterRestClient.post(
                SdkUrl.getNewUserUrl("/v2/login"),
                new NewFetchSdkUrlParams(mActivity).fetchParams(postMap),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
                    // The body is decoded as JSON into a map; only a 200 code with a parsed map is
                    // read as a server answer, and anything else shows a generic retry toast.
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        //解析参数
                        Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(new String(responseBody), null);
                        //判断回馈参数
                        if (statusCode == 200 && dataMap != null) {
                            // For example, a body with status 1 calls onLoginSuccess with the
                            // whole map and the typed password, while status 0 toasts the msg
                            // field; toString is called on both keys.
                            if (Integer.parseInt(dataMap.get("status").toString()) == 1) {
                                mOnLoginSuccessListener.onLoginSuccess(dataMap,password);
                            } else {
                                Utils.getInstance().toast(mActivity, dataMap.get("msg").toString());
                            }
                        } else {
                            Utils.getInstance().toast(mActivity, "登录失败，请重试");
                        }
                    }
                }
        );
    }

    /**
     * 历史记录线程
     */
    private class HistoriesRunnable implements Runnable {
        /**
         * Exceptions from reading the histories are printed and swallowed, so the ready message is
         * still sent and the form simply stays empty.
         */
        @Override
        public void run() {
            try {
                mLoginHistories = new LoginHistoryService(mActivity).getAll();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sent whether loading succeeded or not, so the handler runs once for each started
            // thread.
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 历史记录处理
     */
    @SuppressLint("HandlerLeak")
    private class HistoriesHandler extends Handler {
        /**
         * Overriding dispatchMessage instead of handleMessage means any Runnable or Callback on a
         * message is bypassed and every message reaches this check.
         */
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                //绑定点击事件
                mEnterGame.setOnClickListener(UserLoginView.this);
                mAccountListArrow.setOnClickListener(UserLoginView.this);

                // Only the first history entry pre-fills the form; a null or empty list leaves
                // both fields blank.
                if (mLoginHistories != null && mLoginHistories.size() > 0) {
                    mEdtLoginUserName.setText(mLoginHistories.get(0).getAccount());

                    // The stored password is decoded with authcodeDecode, keyed by this device's
                    // id.
                    mEdtLoginUserPassword.setText(
                        new MD5Decode().authcodeDecode(
                            mLoginHistories.get(0).getPassword(),
                            Utils.getInstance().getDeviceId(mActivity)
                        )
                    );
                }
            }
        }
    }

    /**
     * 选择历史记录事件处理
     *
     */
    private class SelectHandler extends Handler {
        /**
         * Handles messages sent through the handler given to SelectHistoriesUserDialog, replacing
         * both fields from the Bundle's account and password with no check on msg.what.
         */
        @Override
        public void dispatchMessage(Message msg) {
            Bundle bundle = msg.getData();
            mEdtLoginUserName.setText(bundle.getString("account"));
            mEdtLoginUserPassword.setText(bundle.getString("password"));
        }
    }

    /**
     * 登录成功监听
     *
     */
    public interface OnLoginSuccessListener {
        /**
         * 登录成功时执行
         * @param loginInfo
         */
        void onLoginSuccess(Map<String, Object> loginInfo,String password);
    }
}
