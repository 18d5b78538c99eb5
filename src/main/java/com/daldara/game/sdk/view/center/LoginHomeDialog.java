/*
 * Runs the SDK login dialog, which moves a player through one frame whose single child view
 * changes step by step: auto-login, one-key registration, phone login, user-name login or
 * registration, then optional phone-binding and identity prompts, and finally a finished login.
 * Every route that succeeds ends in loginSuccess. That method passes the result to LoginComplete
 * and then chains checkBindIdentify and doLoginEnd. doLoginEnd stores the data, dismisses the
 * dialog and reports code 210 to the login listener. The isLoginDialogAutoCancel flag is shared
 * with the dismiss listener, so code 212 is reported only for a dismissal that happens before
 * loginSuccess runs.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ParseException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.code.impl.MD5Decode;
import com.daldara.game.common.code.impl.MD5Encode;
import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.task.liulian.LoginComplete;
import com.daldara.game.sdk.task.liulian.LoginData;
import com.daldara.game.sdk.util.SaveViewPhoto;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.widget.SdkDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录弹出框
 */
public class LoginHomeDialog extends SdkDialog implements OnLoginTypeListener {
    /**
     * Mode codes handled by onLoginClickListener. This dialog passes itself as the
     * OnLoginTypeListener of its child views, so they can switch screens with these values; any
     * other value matches no case and changes nothing.
     */
    public static final int LOGIN_TYPE_ONE_KEY = 1;
    public static final int LOGIN_TYPE_PHONE = 2;
    public static final int LOGIN_TYPE_USER_NAME = 3;
    public static final int LOGIN_TYPE_USER_REGISTER = 4;
    /**
     * With isNotAutoLogin, the auto-login screen is skipped even when cookies hold a saved login,
     * and the success log uses the account-change text. With loginSimple, one-key registration
     * starts at once instead of showing the user-name view.
     */
    private boolean isNotAutoLogin, loginSimple;
    /**
     * Set true in loginSuccess before the completion steps run, so the dismiss listener reports a
     * cancel only when the dialog closes before any login has succeeded.
     */
    private boolean isLoginDialogAutoCancel = false;// 登录弹出框是否主动关闭的

    private Activity mActivity;
    private JsonObjectCoder mJsonObjectCoder;
    private MD5Encode mMd5Encode;

    // UI
    private View mMainRootView;
    /**
     * Container whose one child is the current screen. Each switch clears it first, and
     * oneKeyRegister's onFinish treats an empty container as a failed simple start.
     */
    private FrameLayout mFrameLayoutSubView;

    /**
     * Built in initViews, so the null check in the user-name case normally finds it already made.
     * The phone and register views are built on first use and reused after that.
     */
    private UserLoginView mLoginUserView;
    private PhoneLoginView mPhoneLoginView;
    private UserNameRegisterView mUserNameRegisterView;

    /**
     * Builds the whole UI inside the constructor, so the first screen is chosen and, with
     * loginSimple, the registration request is sent as soon as the dialog is created.
     */
    public LoginHomeDialog(Activity context, boolean isNotAutoLogin,
            boolean loginSimple) {
        super(context, R.style.br_dialog_login);
        mActivity = context;
        mJsonObjectCoder = new JsonObjectCoder();
        mMd5Encode = new MD5Encode();
        this.isNotAutoLogin = isNotAutoLogin;
        this.loginSimple = loginSimple;
        initViews();
    }

    private void initViews() {
        mMainRootView = View.inflate(mActivity, R.layout.br_login_home_view,
                null);
        setContentView(mMainRootView);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Fixes the window width at 400 density-scaled units through UtilDPI; the height keeps its
        // existing value.
        layoutParams.width = UtilDPI.getInt(mActivity, 400);
        getWindow().setAttributes(layoutParams);

        // Outside touches do not close the dialog, and the key listener below blocks the back key,
        // so the dialog closes only through dismiss calls.
        setCanceledOnTouchOutside(false);

        mFrameLayoutSubView = (FrameLayout) findViewById(R.id.br_loginHomeFrame);

        mLoginUserView = new UserLoginView(mActivity, this,
                new UserLoginView.OnLoginSuccessListener() {

                    @Override
                    public void onLoginSuccess(Map<String, Object> loginInfo,
                            String password) {
                        loginSuccess(loginInfo, password);
                    }
                });

        // Three ways to start: a saved login without isNotAutoLogin shows the auto-login screen;
        // otherwise loginSimple starts one-key registration; otherwise the user-name login view is
        // shown.
        if (!isNotAutoLogin
                && UserCookies.getInstance(mActivity).isLogin()) {
            AutoLoginView autoLoginView = new AutoLoginView(mActivity,
                    new AutoLoginView.OnAutoLoginListener() {

                        @Override
                        public void onAutoLoginListener() {
                            String account = UserCookies.getInstance(
                                    mActivity).getAccount();
                            // The stored password is decoded with this device's id as the key
                            // before it is sent to autoLoginUser.
                            String password = new MD5Decode().authcodeDecode(
                                    UserCookies.getInstance(mActivity).getPwd(),
                                    Utils.getInstance()
                                            .getDeviceId(mActivity));
                            autoLoginUser(account, password);
                        }
                    }, new AutoLoginView.OnSwitchAccountListener() {
                @Override
                public void onSwitchAccountListener() {
                    // Switching account from the auto-login screen simply shows the user-name
                    // login view.
                    onLoginClickListener(LOGIN_TYPE_USER_NAME);
                }
            });
            mFrameLayoutSubView.removeAllViews();
            mFrameLayoutSubView.addView(autoLoginView);
        } else if(loginSimple){
                oneKeyRegister();
                // Leaves the frame empty until a successful registration adds OneKeyInfoView; if
                // nothing is added, oneKeyRegister's onFinish falls back to the user-name view.
                mFrameLayoutSubView.removeAllViews();
            }else{
                mFrameLayoutSubView.addView(mLoginUserView);
            }

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a dismissal before loginSuccess reports code 212, with the cancel message,
                // to the login listener.
                if (!isLoginDialogAutoCancel) {
                    SdkManager.defaultSDK().getOnLoginListener()
                            .callBack(212,
                                    "取消登录");
                }
                // The host activity is finished on every dismissal, whether the login succeeded or
                // was cancelled; any error from finish is ignored.
                try {
                    mActivity.finish();
                } catch (Throwable e) {

                }
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consuming the back key's down event stops it from cancelling the dialog; other
                // keys and the up event pass through unchanged.
                if(keyCode==KeyEvent.KEYCODE_BACK && keyEvent.getAction()==KeyEvent.ACTION_DOWN)
                {
                    return true;
                }else
                {
                    return false;
                }
            }});
    }

    @Override
    public void onLoginClickListener(int loginMode) {
        // The one-key, phone and register modes are refused with a toast when the init data's
        // simulator-register flag is "1" and the app runs in an emulator. The current screen then
        // stays. User-name login is never refused.
        switch (loginMode) {
            case LOGIN_TYPE_ONE_KEY:// 一键注册
                if ("1".equals(InitDataContainer.getInstance()
                        .getSimulatorRegister())
                        && Utils.getInstance().isRunningInEmulator(mActivity)) {
                    Utils.getInstance().toast(mActivity, "请在手机上登录");
                    return;
                }
                // Unlike the phone and register cases, the frame is not cleared here. If
                // registration fails, the current view remains and onFinish does not switch
                // screens.
                oneKeyRegister();
                break;
            case LOGIN_TYPE_PHONE:// 手机登录
                if ("1".equals(InitDataContainer.getInstance()
                        .getSimulatorRegister())
                        && Utils.getInstance().isRunningInEmulator(mActivity)) {
                    Utils.getInstance().toast(mActivity, "请在手机上登录");
                    return;
                }
                if (mPhoneLoginView == null) {
                    mPhoneLoginView = new PhoneLoginView(mActivity, this,
                            new PhoneLoginView.OnLoginSuccessListener() {
                                @Override
                                public void onLoginSuccess(
                                        Map<String, Object> loginInfo,
                                        String password) {
                                    // A phone login is also reported as a registration. The
                                    // registration listener receives code 200 with a JSON body
                                    // holding the success message and userId before the login flow
                                    // starts, so loginInfo must contain userId.
                                    Map<String, String> gameDataMap = new HashMap<String, String>();
                                    gameDataMap.put("msg",
                                            "注册成功");
                                    gameDataMap.put("userId", loginInfo.get(
                                            "userId").toString());
                                    String msgData = mJsonObjectCoder.encode(
                                            gameDataMap, null);
                                    SdkManager
                                            .defaultSDK()
                                            .getOnRegListener()
                                            .callBack(
                                                    200,
                                                    msgData);
                                    loginSuccess(loginInfo,
                                            password);
                                }
                            });
                }
                mFrameLayoutSubView.removeAllViews();
                mFrameLayoutSubView.addView(mPhoneLoginView);
                break;
            case LOGIN_TYPE_USER_NAME:// 用户登录
                if (mLoginUserView == null) {
                    mLoginUserView = new UserLoginView(mActivity, this,
                            new UserLoginView.OnLoginSuccessListener() {
                                @Override
                                public void onLoginSuccess(
                                        Map<String, Object> loginInfo,
                                        String password) {
                                    loginSuccess(loginInfo,
                                            password);
                                }
                            });
                }
                mFrameLayoutSubView.removeAllViews();
                mFrameLayoutSubView.addView(mLoginUserView);
                break;
            case LOGIN_TYPE_USER_REGISTER:// 用户注册
                if ("1".equals(InitDataContainer.getInstance()
                        .getSimulatorRegister())
                        && Utils.getInstance().isRunningInEmulator(mActivity)) {
                    Utils.getInstance().toast(mActivity, "请在手机上登录");
                    return;
                }
                if (mUserNameRegisterView == null) {
                    mUserNameRegisterView = new UserNameRegisterView(mActivity,
                            this, new UserNameRegisterView.OnLoginSuccessListener() {
                        @Override
                        public void onLoginSuccess(
                                Map<String, Object> loginInfo,
                                String password) {
                            // As with phone login, the registration listener gets code 200 with
                            // the message and userId JSON first, and then loginSuccess runs.
                            Map<String, String> gameDataMap = new HashMap<String, String>();
                            gameDataMap.put("msg",
                                    "注册成功");
                            gameDataMap.put("userId", loginInfo.get(
                                    "userId").toString());
                            String msgData = mJsonObjectCoder.encode(
                                    gameDataMap, null);
                            SdkManager
                                    .defaultSDK()
                                    .getOnRegListener()
                                    .callBack(
                                            200,
                                            msgData);
                            loginSuccess(loginInfo,
                                    password);
                        }
                    });
                }
                mFrameLayoutSubView.removeAllViews();
                mFrameLayoutSubView.addView(mUserNameRegisterView);
                break;
        }
    }

    /**
     * 自动登录
     *
     * @param account  账号
     * @param password 密码
     */
    private void autoLoginUser(final String account, final String password) {
        // The plain password is re-encoded with authEncode and a fixed key into the userTemp
        // field. It is posted with the account to /v2/login, and NewFetchSdkUrlParams adds the
        // common request parameters.
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("userTemp", mMd5Encode.authEncode(password,
                "YOUR_AUTHCODE_KEY"));
        postMap.put("userName", account);
        Utils.getInstance().showProgress(mActivity, "登录中，请稍等...");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/login"),
                new NewFetchSdkUrlParams(mActivity).fetchParams(postMap),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode,
                            Map<String, String> headers, byte[] response) {
                        Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder
                                .decode(new String(response), null);
                        // A 200 response with a decodable body goes on to loginSuccess when status
                        // is 1. Any other status shows the server's msg. Every failure path falls
                        // back to the user-name login view. A status value that is not numeric
                        // makes parseInt throw NumberFormatException.
                        if (statusCode == 200 && dataMap != null) {
                            if (Integer.parseInt(dataMap.get("status")
                                    .toString()) == 1) {
                                loginSuccess(dataMap, password);
                            } else {
                                Utils.getInstance().toast(
                                        mActivity,
                                        dataMap.get("msg").toString());
                                // 自动登录失败后，更换为普通登录
                                onLoginClickListener(LOGIN_TYPE_USER_NAME);
                            }
                        } else {
                            Utils.getInstance().toast(mActivity, "登录失败，请重试");
                            onLoginClickListener(LOGIN_TYPE_USER_NAME);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                            Map<String, String> headers, byte[] responseBody,
                            Throwable error) {
                        Utils.getInstance().toast(mActivity, "登录失败，请重试");
                        onLoginClickListener(LOGIN_TYPE_USER_NAME);
                    }

                    @Override
                    public void onFinish() {
                        // Hides the progress indicator opened before the request, after both the
                        // success and the failure callbacks.
                        Utils.getInstance().dissmissProgress();
                    }
                });
    }

    /**
     * 一键注册
     */
    private void oneKeyRegister() {
        Utils.getInstance().showProgress(mActivity, "登录中，请稍等...");
        // Posts no user fields; the request carries only the common parameters from
        // NewFetchSdkUrlParams.
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/register/auto"),
                new NewFetchSdkUrlParams(mActivity).fetchParams(null),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode,
                            Map<String, String> headers, byte[] response) {
                        final Map<String, Object> registerSuccessDataMap = (Map<String, Object>) mJsonObjectCoder
                                .decode(new String(response), null);
                        if (statusCode == 200 && registerSuccessDataMap != null) {
                            if (Integer.parseInt(registerSuccessDataMap.get(
                                    "status").toString()) == 1) {
                                // The new account's password comes back encoded in gameToken and
                                // is decoded with the same fixed key used by auto-login. The plain
                                // value is shown on OneKeyInfoView and later passed to
                                // loginSuccess.
                                String password = new MD5Decode()
                                        .authcodeDecode(registerSuccessDataMap
                                                        .get("gameToken").toString(),
                                                "YOUR_AUTHCODE_KEY");
                                OneKeyInfoView oneKeyInfoView = new OneKeyInfoView(
                                        mActivity, registerSuccessDataMap
                                        .get("bindPhoneUrl")
                                        .toString(),
                                        registerSuccessDataMap
                                                .get("gameName").toString(),
                                        registerSuccessDataMap.get(
                                                "account").toString(), password,
                                        new OneKeyInfoView.OnJoinGameListener() {
                                            // Runs when the info view is closed. It reports the
                                            // registration (code 200 with message and userId),
                                            // then starts the shared login flow with the
                                            // registration response.
                                            @Override
                                            public void onJoinGame() {
                                                Map<String, String> gameDataMap = new HashMap<String, String>();
                                                gameDataMap
                                                        .put("msg",
                                                                "注册成功");
                                                gameDataMap.put("userId",
                                                        registerSuccessDataMap.get(
                                                                "userId").toString());
                                                String msgData = mJsonObjectCoder
                                                        .encode(gameDataMap,
                                                                null);
                                                SdkManager
                                                        .defaultSDK()
                                                        .getOnRegListener()
                                                        .callBack(
                                                                200,
                                                                msgData);
                                                loginSuccess(
                                                        registerSuccessDataMap,
                                                        password);
                                            }
                                        });
                                mFrameLayoutSubView.removeAllViews();
                                mFrameLayoutSubView.addView(oneKeyInfoView);
                                // After 1200 ms, on the Timer's own thread, SaveViewPhoto saves
                                // the frame as an image while it shows the account and password.
                                // The delay lets the newly added view be drawn first.
                                try {
                                    // 延时保存账号信息截图
                                    new Timer().schedule(new TimerTask() {
                                        public void run() {
                                            SaveViewPhoto savePhoto = new SaveViewPhoto(
                                                    mActivity);
                                            savePhoto
                                                    .SaveBitmapFromView(mFrameLayoutSubView);
                                        }
                                    }, 1200);
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                // When status is not 1, only the server's msg is shown and the
                                // frame is left unchanged.
                                Utils.getInstance()
                                        .toast(mActivity,
                                                registerSuccessDataMap.get("msg")
                                                        .toString());
                            }
                        } else {
                            Utils.getInstance().toast(mActivity,
                                    "登录失败，请重试(1)...");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                            Map<String, String> headers, byte[] responseBody,
                            Throwable error) {
                        Utils.getInstance().toast(mActivity,
                                "登录失败，请重试(2)...");
                    }

                    @Override
                    public void onFinish() {
                        Utils.getInstance().dissmissProgress();
                        // 简易登录注册失败时界面为空，更换为普通登录
                        if (mFrameLayoutSubView.getChildCount() == 0) {
                            onLoginClickListener(LOGIN_TYPE_USER_NAME);
                        }
                    }
                });
    }

    /**
     * Final step, reached through checkBindIdentify. It stores the response in LoginDataContainer
     * and dismisses the dialog, which finishes the activity without a cancel report because the
     * flag is already set. It then reports code 210 with the message from LoginComplete.
     */
    private void doLoginEnd(Map<String, Object> dataMap, String msg) {
        LoginDataContainer.getInstance().initData(dataMap);
        if (isNotAutoLogin) {
            Log.i(SdkManager.DaldaRaSdkTag, "daldaRa change account success");
        } else {
            Log.i(SdkManager.DaldaRaSdkTag, "daldaRa login success");
        }
        dismiss();
        SdkManager.defaultSDK().getOnLoginListener()
                .callBack(210, msg);
    }

    /**
     * 检查身份绑定
     *
     * @param dataMap
     * @param msg
     */
    private void checkBindIdentify(final Map<String, Object> dataMap,
                                   final String msg) {
        dataMap.get("account").toString();
        // When identifyDialogTips is present and non-null, BindIdentifyView is shown with the
        // userToken, which must then exist. Whatever state its click reports, login ends with
        // doLoginEnd. Without the tips, login ends at once.
        if (dataMap.containsKey("identifyDialogTips")
                && dataMap.get("identifyDialogTips") != null) {// 身份提示验证
            ((Map<String, Object>) dataMap
                    .get("identifyDialogTips")).get("linkUrl").toString();
            String userToken = dataMap.get("userToken").toString();
            BindIdentifyView bindIdentifyView = new BindIdentifyView(mActivity,
                    userToken, new BindIdentifyView.OnBindIdentifyListener() {
                @Override
                public void bindIdentifyClick(int state) {
                    doLoginEnd(dataMap, msg);
                }
            });
            mFrameLayoutSubView.removeAllViews();
            mFrameLayoutSubView.addView(bindIdentifyView);
        } else {
            doLoginEnd(dataMap, msg);
        }
    }

    private void loginSuccess(final Map<String, Object> dataMap,
            final String password) {
        // isBindPhone is true only when the field's text is "true", ignoring case. For example, a
        // value of 1 or a missing field gives false.
        boolean isBindPhone = false;
        Object tempIsBindPhone = dataMap.get("isBindPhone");
        if (tempIsBindPhone != null) {
            isBindPhone = Boolean.parseBoolean(tempIsBindPhone.toString());
        }
        // userId, account and gameName must all be present, because toString is called on each.
        LoginData loginData = new LoginData(dataMap.get("userId").toString(),
                dataMap.get("account").toString(), password, dataMap.get(
                "gameName").toString(), isBindPhone);
        // Set before LoginComplete runs, so any dismissal from here on no longer reports a cancel.
        isLoginDialogAutoCancel = true;
        LoginComplete.getInstance().onCompletes(mActivity, loginData, false,
                new LoginComplete.OnHandleCompleteListener() {
                    @Override
                    public void onHandleComplete(final String msg) {
                        // The phone tips screen appears only when phoneDialogTips is present and
                        // non-null and Utils.showBindPhone returns true. Its cancel action goes to
                        // the identity check, its bind action opens BindPhoneView, and any other
                        // action does nothing and leaves the tips shown.
                        if (dataMap.containsKey("phoneDialogTips")
                                && dataMap.get("phoneDialogTips") != null
                                && Utils.getInstance().showBindPhone(mActivity)) {// 手机提示框需要弹出
                            String linkUrl = ((Map<String, Object>) dataMap
                                    .get("phoneDialogTips")).get("linkUrl")
                                    .toString();
                            BindPhoneTipsView bindPhoneTipsView = new BindPhoneTipsView(
                                    mActivity, linkUrl,
                                    new BindPhoneTipsView.OnBindPhoneDialogClickListener() {
                                        @Override
                                        public void bindDialogClick(int action) {
                                            switch (action) {
                                                case BindPhoneTipsView.BIND_CANCEL:
                                                    checkBindIdentify(dataMap,
                                                            msg);
                                                    break;
                                                case BindPhoneTipsView.BIND_PHONE:
                                                    showBindPhoneView(dataMap,
                                                            msg);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            mFrameLayoutSubView.removeAllViews();
                            mFrameLayoutSubView.addView(bindPhoneTipsView);
                        } else {
                            checkBindIdentify(dataMap, msg);
                        }
                    }
                });
    }

    /**
     * 显示手机绑定界面
     */
    private void showBindPhoneView(final Map<String, Object> dataMap,
            final String msg) {
        // userToken must be present. Both cancel and confirm continue to the identity check; any
        // other action leaves this view in place.
        String userToken = dataMap.get("userToken").toString();
        BindPhoneView bindPhoneView = new BindPhoneView(mActivity, userToken,
                new BindPhoneView.OnBindPhoneListener() {
                    @Override
                    public void bindPhoneClick(int action) {
                        switch (action) {
                            case BindPhoneView.BIND_CANCEL:
                            case BindPhoneView.BIND_CONFIRM:
                                checkBindIdentify(dataMap, msg);
                                break;
                            default:
                                break;
                        }
                    }
                });
        mFrameLayoutSubView.removeAllViews();
        mFrameLayoutSubView.addView(bindPhoneView);
    }

}
