/*
 * Shows a splash view while the SDK checks its channel with the server, then reports the result.
 * The constructor builds the view and then validates the settings. If the settings are complete,
 * it posts the channel code to the init endpoint. A successful response stores the login and
 * floating-ball lock statuses, caches new splash URLs and loads the init data. It then calls
 * close(), which after 2 seconds dismisses the dialog, notifies the optional listener and reports
 * code 101. Every failure inside the response handlers sets isInitFail and shows a toast.
 */
package com.daldara.game.sdk.view;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.volley.custom.ImageHelper;
import com.daldara.game.sdk.R;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.JsonDataParser;
import com.daldara.game.sdk.data.bean.UserInitRes;
import com.daldara.game.sdk.platform.PlatformInit;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.UtilSharedPreferences;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.widget.SdkDialog;

import java.util.HashMap;
import java.util.Map;

public class InitView {

    private WindowManager.LayoutParams mLayoutParams;
    /**
     * 主视图
     */
    private View mConvertMainView;
    /**
     * activity
     */
    private Activity mActivity;
    private SdkDialog mSdkDialog;
    private DaldaRaSdkSetting daldaraSdkSetting;
    private boolean isXiaoMiOS = false;
    /**
     * Set only inside the response handlers, so it stays false while the request is pending and
     * after getData returns early with a 103.
     */
    private boolean isInitFail = false;
    //六联回调
    private PlatformInit.OnLiuLianInitCompleteListener mOnLiuLianInitCompleteListener;


    /**
     * init() runs before getData(), so getMainView() already has a view even when a setting is
     * missing and no request is sent.
     */
    public InitView(Activity activity, SdkDialog sdkDialog, DaldaRaSdkSetting daldaraSdkSetting, PlatformInit.OnLiuLianInitCompleteListener onLiuLianInitCompleteListener) {
        this.mOnLiuLianInitCompleteListener = onLiuLianInitCompleteListener;
        this.mActivity = activity;
        mSdkDialog = sdkDialog;
        this.daldaraSdkSetting = daldaraSdkSetting;
        init();
        getData();
    }

    /**
     * A missing appid, appkey or channel reports 103 and returns, so no request is sent.
     */
    private void getData() {
        if (Utils.getInstance().isEntity(SdkManager.defaultSDK().getBoRanSdkSetting().getAppid())) {
            SdkManager.defaultSDK().getOnInitListener().callBack(103, "APPID未设置！");
            return;
        }
        if (Utils.getInstance().isEntity(SdkManager.defaultSDK().getBoRanSdkSetting().getAppkey())) {
            SdkManager.defaultSDK().getOnInitListener().callBack(103, "APPKEY未设置！");
            return;
        }
        if (Utils.getInstance().isEntity(SdkManager.getChannel())) {
            SdkManager.defaultSDK().getOnInitListener().callBack(103, "CHANNEL未设置！");
            return;
        }
        // The request is started from a Runnable on the UI thread rather than inline.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getGameChannelStatus();
            }
        });
    }

    /**
     * The background uses the URL cached by an earlier init response, so a newly fetched splash
     * appears only when a later InitView is built.
     */
    private void init() {
        mConvertMainView = View.inflate(mActivity, R.layout.br_init_view, null);
        ImageView imgBg = (ImageView) mConvertMainView.findViewById(R.id.br_initViewBackground);
        String url;
        int defaultId;
        // Orientation 1 selects the portrait URL (key true) and any other value selects landscape
        // (key false), matching how the response stores splash_p and splash_h.
        if (daldaraSdkSetting.getOrientation() == 1) {
            url = UtilSharedPreferences.getInstance(mActivity).getSplashPicUrl(true);
            // A configured drawable id of 0 means none was set, so the built-in portrait logo is
            // used instead.
            if (daldaraSdkSetting.getSplashImgV() != 0) defaultId = daldaraSdkSetting.getSplashImgV();
            else defaultId = R.drawable.br_init_logo_p;
        } else {
            url = UtilSharedPreferences.getInstance(mActivity).getSplashPicUrl(false);
            if (daldaraSdkSetting.getSplashImgH() != 0) defaultId = daldaraSdkSetting.getSplashImgH();
            else defaultId = R.drawable.br_init_logo_h;
        }
        // defaultId is passed as the placeholder, which covers an empty cached URL such as the ""
        // stored when the server sent no splash.
        ImageHelper.with(mActivity).load(url).placeholder(defaultId).into(imgBg);
    }


    public View getMainView() {
        return mConvertMainView;
    }


    /**
     * Sends the channel code wrapped by NewFetchSdkUrlParams and drives both outcomes from the
     * handler below.
     */
    private void getGameChannelStatus() {
        // 检测游戏渠道的状态
        Map<String, String> postMap = new HashMap<>();
        postMap.put("channelCode", SdkManager.getChannel());
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/init"), new NewFetchSdkUrlParams(mActivity).fetchParams(postMap), new SdkAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {

                // Checked first because the success path writes the lock statuses into this
                // setting; this path reports no 103 to the init listener.
                if (SdkManager.defaultSDK().getBoRanSdkSetting() == null) {
                    isInitFail = true;
                    Toast.makeText(mActivity, "游戏SDK初始化失败失败 DaldaraSdkSetting is null", Toast.LENGTH_LONG).show();
                    return;
                }

                // Any other status is treated as a failure and reported as 103.
                if (statusCode == 200) {
                    UserInitRes userInitRes = JsonDataParser.userInitInfoParser(new String(response));
                    Log.d("InitView", "...");
                    if (userInitRes == null) {
                        isInitFail = true;
                        Toast.makeText(mActivity, "游戏SDK初始化失败失败 userInitRes is null " + new String(response), Toast.LENGTH_LONG).show();
                        SdkManager.defaultSDK().getOnInitListener().callBack(103, "userInitRes is null");
                        return;
                    }
                    Log.d("InitView", userInitRes.toString());
                    if (!userInitRes.isSuccess()) {
                        isInitFail = true;
                        Toast.makeText(mActivity, "游戏SDK初始化失败失败 isSuccess = false", Toast.LENGTH_LONG).show();
                        SdkManager.defaultSDK().getOnInitListener().callBack(103, userInitRes.getMsg());
                        return;
                    }
                    // 登陆渠道的处理，登陆模式为2时状态为2，否则为1
                    if (userInitRes.getLoginMode() == 2) {
                        SdkManager.defaultSDK().getBoRanSdkSetting().setLockLoginChannelStatus(2);
                    } else {
                        String platform = SdkManager.defaultSDK().getPlatformName();
                        // Any login mode other than 2 shows this toast unless the platform name is
                        // exactly "yxchannelmain"; the lock status is still set to 1.
                        if (!TextUtils.equals(platform, "yxchannelmain")) {
                            Toast.makeText(mActivity, "渠道未收录(" + platform + ")", Toast.LENGTH_SHORT).show();
                        }

                        SdkManager.defaultSDK().getBoRanSdkSetting().setLockLoginChannelStatus(1);
                    }
                    // 悬浮球渠道的处理，悬浮球模式为2时状态为2，否则为1
                    if (userInitRes.getFloatingMode() == 2) {
                        SdkManager.defaultSDK().getBoRanSdkSetting().setLockFloatingCannelStatus(2);
                    } else
                        SdkManager.defaultSDK().getBoRanSdkSetting().setLockFloatingCannelStatus(1);

                    // Each non-empty URL is saved for the next launch and downloaded now, so it
                    // can be shown without waiting on the network.
                    String url = userInitRes.getSplash_p();
                    if (!TextUtils.isEmpty(url)) {
                        UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(true, url);
                        ImageHelper.with(mActivity).load(url).download();
                    } else UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(true, "");
                    url = userInitRes.getSplash_h();
                    if (!TextUtils.isEmpty(url)) {
                        UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(false, url);
                        ImageHelper.with(mActivity).load(url).download();
                    } else UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(false, "");


                    // The statuses and init data are stored before close(), so they are in place
                    // when the listener and the 101 callback run.
                    InitDataContainer.getInstance().initData(userInitRes);

                    close();
                } else {
                    isInitFail = true;
                    Toast.makeText(mActivity, "游戏SDK初始化失败失败 statusCode(2) = " + statusCode, Toast.LENGTH_LONG).show();
                    SdkManager.defaultSDK().getOnInitListener().callBack(103, "游戏SDKSDK初始化失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                String errorSuffix = "";
                if (error != null)
                    errorSuffix += " _ " + error.getMessage();

                // For example, status 500 with error message m shows "statusCode(1) = 500 _ m".
                Toast.makeText(mActivity, "游戏SDK初始化失败失败 statusCode(1) = " + statusCode + errorSuffix, Toast.LENGTH_LONG).show();

                isInitFail = true;
                SdkManager.defaultSDK().getOnInitListener().callBack(103, "游戏SDK初始化失败");
                if (error != null)
                    error.printStackTrace();
            }
        });
    }

    /**
     * Public because XiaomiNotifyView calls it as well. The steps run in a fixed order: dismiss
     * the dialog, call the optional listener, then report 101.
     */
    public void close() {
        // new Handler() binds to the calling thread's Looper, so close() must be called on a
        // thread that has one. The 2000 ms delay keeps the splash visible for 2 seconds after
        // success.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSdkDialog.dismiss();

                if (mOnLiuLianInitCompleteListener != null) {
                    mOnLiuLianInitCompleteListener.onLiuLianInitComplete();
                }

                SdkManager.defaultSDK().getOnInitListener().callBack(101, "游戏SDK初始化成功");
            }
        }, 2000);
    }


    /**
     * Lets a caller poll the outcome. A false value does not mean success, because the request may
     * still be running.
     */
    public boolean isInitFail() {
        return isInitFail;
    }
}
