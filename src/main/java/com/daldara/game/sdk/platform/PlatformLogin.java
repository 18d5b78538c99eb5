/*
 * Routes a login either to the channel SDK or to the SDK's own login page, and on the channel path
 * turns the channel uid into an SDK account. The constructor fixes the activity, setting, channel
 * SDK and game listener for this object's life. On the channel path, platformLogin's callback
 * leads to loginByPlatformUid, which posts the uid with the signed common parameters of
 * NewFetchSdkUrlParams. A good answer goes to loginSuccess, which fills LoginDataContainer and
 * lets LoginComplete save the account before 210 is sent.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.task.liulian.LoginComplete;
import com.daldara.game.sdk.task.liulian.LoginData;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：the channel SDK logs in when there is one and /init put its account system in use
 * (lockLoginChannelStatus 2); otherwise the SDK's own login dialog (SDKActivity, position 1).
 * <p>
 * A channel login gives the channel uid (code 3), which "/v2/login/platform" turns into the SDK's
 * account; then, as after the own login, 210 goes to SdkManager's login listener, which starts the
 * sub-account picker. A failed channel login gives the game 213 with the reason.
 */
public class PlatformLogin {

    private Activity mActivity;
    private DaldaRaSdkSetting mDaldaraSdkSetting;
    private IPlatformSdk mPlatformSdk;
    private SDKCallBackListener mGameLoginListener;

    /**
     * Turns each /v2/login/platform body into the map that loginByPlatformUid checks and
     * loginSuccess reads its fields from.
     */
    private JsonObjectCoder mJsonObjectCoder = new JsonObjectCoder();

    public PlatformLogin(Activity activity, DaldaRaSdkSetting daldaraSdkSetting, IPlatformSdk platformSdk,
                         SDKCallBackListener gameLoginListener) {
        this.mActivity = activity;
        this.mDaldaraSdkSetting = daldaraSdkSetting;
        this.mPlatformSdk = platformSdk;
        this.mGameLoginListener = gameLoginListener;
    }

    /**
     * @param isLoginSimple true: the own login registers a one-key account at once
     */
    public void platformLogin(boolean isLoginSimple) {
        // Both tests are needed, because a channel SDK object alone does not take over login.
        // PlatformPay and PlatformAdult make the same test, so login, pay and real-name all follow
        // the same account system.
        if (mPlatformSdk != null && mDaldaraSdkSetting.getLockLoginChannelStatus() == 2) {
            mPlatformSdk.loginPlatformSdk(mActivity, mDaldaraSdkSetting, new PlatformCallBackListener() {
                @Override
                public void callBack(int code, String msg, boolean isShowBrProgress) {
                    // Codes other than 3 and 5 fall through the switch, so the game hears nothing
                    // for them.
                    switch (code) {
                        case 3: //渠道登录成功，msg为渠道uid
                            loginByPlatformUid(msg);
                            break;
                        case 5: //渠道登录失败
                            mGameLoginListener.callBack(213, msg);
                            break;
                    }
                }
            });
        } else {
            Intent intent = new Intent(mActivity, SDKActivity.class);
            // Position 1 selects the login page; auto-login is left on, and the one-key flag is
            // passed on unchanged.
            intent.putExtra("KEY_POSITION", 1);
            intent.putExtra("KEY_IS_NOT_AUTO_LOGIN", false);
            intent.putExtra("IS_LOGIN_SIMPLE", isLoginSimple);
            SDKActivity.start(mActivity, intent);
        }
    }

    /**
     * 渠道账号换取SDK账号
     */
    private void loginByPlatformUid(String platformUid) {
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("platformUid", platformUid);
        // The channel name goes with the uid, because the uid alone does not say which channel it
        // belongs to.
        postMap.put("platform", mPlatformSdk.getPlatformName(mActivity));
        // The dialog opened here is closed only in onFinish below, which runs after success and
        // after failure alike.
        Utils.getInstance().showProgress(mActivity, "登录中，请稍等...");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/login/platform"),
                new NewFetchSdkUrlParams(mActivity).fetchParams(postMap),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                        Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(new String(response), null);
                        // A status other than 200 and a body that did not decode both give the
                        // game the same generic 213 message.
                        if (statusCode != 200 || dataMap == null) {
                            mGameLoginListener.callBack(213, "登录失败，请重试");
                            return;
                        }
                        // Status 1 means the account was found or made; any other status sends the
                        // server's own msg to the game as 213.
                        if (Integer.parseInt(dataMap.get("status").toString()) != 1) {
                            mGameLoginListener.callBack(213, dataMap.get("msg").toString());
                            return;
                        }
                        loginSuccess(dataMap);
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        mGameLoginListener.callBack(213, "登录失败，请重试");
                    }

                    @Override
                    public void onFinish() {
                        // Closing the dialog here covers the early returns in onSuccess as well,
                        // so none of them leaves it on screen.
                        Utils.getInstance().dissmissProgress();
                    }
                });
    }

    private void loginSuccess(Map<String, Object> dataMap) {
        boolean isBindPhone = false;
        // An absent flag stays false; parseBoolean is true only for "true" in any case, so a value
        // of "1" also gives false.
        Object tempIsBindPhone = dataMap.get("isBindPhone");
        if (tempIsBindPhone != null) {
            isBindPhone = Boolean.parseBoolean(tempIsBindPhone.toString());
        }
        // 渠道账号没有密码
        LoginData loginData = new LoginData(dataMap.get("userId").toString(), dataMap.get("account").toString(),
                "", dataMap.get("gameName").toString(), isBindPhone);
        // The whole answer goes into the container from which NewFetchSdkUrlParams later reads
        // userToken and trumpetToken for the next requests.
        LoginDataContainer.getInstance().initData(dataMap);
        // Passing true makes LoginComplete store an empty password and keep the account out of the
        // login history.
        LoginComplete.getInstance().onCompletes(mActivity, loginData, true,
                new LoginComplete.OnHandleCompleteListener() {
                    @Override
                    public void onHandleComplete(String msg) {
                        // The message is the JSON text that LoginComplete builds from the userId
                        // and account.
                        SdkManager.defaultSDK().getOnLoginListener().callBack(210, msg);
                    }
                });
    }
}
