/*
 * Shows the username registration form, checks the entered name, password and repeated password,
 * and posts them to the /v2/register/user_name endpoint. The constructor inflates the layout and
 * binds clicks to onClick, which submits, returns to the username login view, or opens the
 * agreement or privacy dialog. A successful registration is handed to OnLoginSuccessListener
 * together with the typed password, in the same way the login view reports a login.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.util.Log;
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
 * 账号注册界面
 */
public class UserNameRegisterView extends FrameLayout implements View.OnClickListener{

    private Activity mActivity;
    /**
     * Told LOGIN_TYPE_USER_NAME when the back arrow or the title is tapped, so the owner can
     * switch back to the login view.
     */
    private OnLoginTypeListener mLoginTypeListener;
    private OnLoginSuccessListener mOnLoginSuccessListener;

    //注册服务协议
    private TextView tvClause;
    //隐私政策
    private TextView regPolicy;
    //注册协议勾选
    private CheckBox regAgree;

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText mEdtRegisterUserName;
    private EditText mEdtRegisterUserPassword;
    private EditText mEdtRegisterUserRePassword;

    private Button btnRegister;

    private JsonObjectCoder mJsonObjectCoder;
    private MD5Encode mMd5Encode;

    /**
     * 构造函数
     * @param activity
     * @param onLoginTypeListener
     * @param onLoginSuccessListener
     */
    public UserNameRegisterView(Activity activity,
                                OnLoginTypeListener onLoginTypeListener,
                                OnLoginSuccessListener onLoginSuccessListener) {
        super(activity);
        mActivity = activity;
        mLoginTypeListener = onLoginTypeListener;
        mJsonObjectCoder = new JsonObjectCoder();
        mOnLoginSuccessListener = onLoginSuccessListener;

        mMd5Encode = new MD5Encode();

        //初始化视图
        initViews();
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        // Inflating into this FrameLayout must come before the findViewById calls below, which
        // would otherwise find no views.
        inflate(mActivity, R.layout.br_user_name_register, this);

        ivBack = (ImageView) findViewById(R.id.br_includeTitleBack);
        ivBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.br_includeTitleText);
        // The title text is set in code, and tapping it acts like the back arrow.
        tvTitle.setText("账号注册");
        tvTitle.setOnClickListener(this);

        tvClause = (TextView)findViewById(R.id.br_userRegisterProtocol);
        tvClause.setOnClickListener(this);

        regPolicy = (TextView)findViewById(R.id.br_userRegisterPolicy);
        regPolicy.setOnClickListener(this);

        mEdtRegisterUserName = (EditText) findViewById(R.id.br_userRegisterAccount);
        mEdtRegisterUserPassword = (EditText) findViewById(R.id.br_userRegisterPassword);
        mEdtRegisterUserRePassword = (EditText) findViewById(R.id.br_userRegisterPassword2);

        btnRegister = (Button) findViewById(R.id.br_userRegisterSubmit);
        btnRegister.setOnClickListener(this);

        regAgree = (CheckBox) findViewById(R.id.br_userRegisterAgree);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button starts registration; the checks inside decide whether a request
        // is actually sent.
        if( v == btnRegister ){
            this.userNameRegister();  //账号注册
        } else if( v == ivBack || v == tvTitle ){
            mLoginTypeListener.onLoginClickListener(LoginHomeDialog.LOGIN_TYPE_USER_NAME);
        } else if (v == tvClause) {
            UserClauseDialog userClause = new UserClauseDialog(mActivity, "用户注册服务协议", InitDataContainer.getInstance().getLoginProtocolUrl());
            userClause.show();
        } else if (v == regPolicy) {
            UserClauseDialog policy = new UserClauseDialog(mActivity, "隐私政策", InitDataContainer.getInstance().getLoginPolicyUrl());
            policy.show();
        }
    }

    /**
     * 帐号注册
     */
    private void userNameRegister(){
        //获取用户填写的信息
        final String userName   = mEdtRegisterUserName.getText().toString();
        final String password   = mEdtRegisterUserPassword.getText().toString();
        String rePassword       = mEdtRegisterUserRePassword.getText().toString();

        //判断用户填写的账号密码
        if (!Utils.getInstance().checkNet(mActivity)) { return; }
        if (!Utils.getInstance().formatUserName(mActivity, userName)) { return; }
        if (!Utils.getInstance().formatPhonePassword(mActivity, password)) { return; }
        if (!Utils.getInstance().formatRePassword(mActivity, password, rePassword)) { return; }
        if (!regAgree.isChecked()) {
            Utils.getInstance().toast(mActivity, "请仔细阅读并勾选注册协议和隐私政策");
            return;
        }

        //装载参数
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("userName", userName);
        // As in login, only the encoded password is sent under userTemp, using the same fixed key,
        // and the plain text is kept for the callback.
        postMap.put("userTemp", mMd5Encode.authEncode(password, "YOUR_AUTH_KEY"));

        //显示进度条
        Utils.getInstance().showProgress(mActivity, "正在注册");

        //执行请求
        TwitterRestClient.post(
                SdkUrl.getNewUserUrl("/v2/register/user_name"),
                new NewFetchSdkUrlParams(mActivity).fetchParams(postMap),
                new SdkAsyncHttpProgressBarResponseHandler(this.mActivity) {
                    // A 200 answer with a parsed map and status 1 passes the whole map and the
                    // typed password to onLoginSuccess, and any other status toasts the server's
                    // msg; a non-200 code or an unparsable body shows no message from this method.
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                        // The raw response body is written to the error log under the tag Login.
                        Log.e("Login", new String(response));
                        //解析参数
                        Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(new String(response), null);
                        //判断回馈参数
                        if(statusCode == 200 && dataMap != null){
                            if( Integer.parseInt( dataMap.get("status").toString() ) == 1 ){
                                mOnLoginSuccessListener.onLoginSuccess(dataMap,password);
                            }else{
                                Utils.getInstance().toast(mActivity, dataMap.get("msg").toString());
                            }
                        }
                    }
                }
        );
    }

    /**
     * 登录成功接口
     */
    public interface OnLoginSuccessListener{
        /**
         * 登录成功时执行
         * @param loginInfo
         */
        void onLoginSuccess(Map<String, Object> loginInfo, String password);
    }

}
