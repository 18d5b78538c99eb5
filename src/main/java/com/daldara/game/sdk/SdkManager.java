/*
 * SdkManager is a process-wide singleton that the game calls to start the SDK, log in, pay, check
 * age, report roles, log out, show the floating button and pass on Activity lifecycle events. An
 * optional platform SDK and an optional advertising SDK are loaded lazily from plugin holders, and
 * many calls hand off to the platform SDK when it exists. Without it, built-in flows take over: a
 * device-id lookup, an exit confirmation dialog and a local logout. The methods share the latest
 * Activity, a copy of the settings, per-operation game listeners, and the static channel and pay
 * data. initSDK must succeed first, which is tracked by InitDataContainer.isInitSuc and the stored
 * settings, and onDestroy discards the singleton so the next defaultSDK call starts from an empty
 * instance.
 */
package com.daldara.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.URLUtil;

import com.daldara.game.common.util.ApkCommentChannelHelper;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.advertising.IAdvertisingSdk;
import com.daldara.game.sdk.autosdk.AdsSdkPlugin;
import com.daldara.game.sdk.autosdk.AutoSdkPlugin;
import com.daldara.game.sdk.bulletin.BulletinDialog;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.bean.IdInfo;
import com.daldara.game.sdk.deviceid.callback.OnDeviceIdListener;
import com.daldara.game.sdk.liefycle.ActivityLifecycle;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformAdult;
import com.daldara.game.sdk.platform.PlatformCallBackListener;
import com.daldara.game.sdk.platform.PlatformInit;
import com.daldara.game.sdk.platform.PlatformLogin;
import com.daldara.game.sdk.platform.PlatformPay;
import com.daldara.game.sdk.platform.PlatformTrumpetLogin;
import com.daldara.game.sdk.task.liulian.UpdateGameRoleTask;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.view.center.ExitConfirmDialog;
import com.daldara.game.sdk.view.center.GameUpdateDialog;
import com.daldara.game.sdk.widget.floating.FloatingViewWindow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdkManager {
    /**
     * Written to the tester log at the start of initSDK.
     */
    public static final String SDK_VERSION_NAME = "v9.2.0";
    public static final int SDK_VERSION_CODE = 920;   //sdk的版本号
    public static String DaldaRaSdkTag="DaldaRaSdk";

    /**
     * Stays null until initSDK passes its checks; login, loginSimple, checkAge and logoutSDK
     * report "not initialized" while it is null, and the floating-window helper does nothing.
     */
    private DaldaRaSdkSetting mBoRanSdkSetting;  //初始化的参数设定（只有初始化接口需要提供）
    /**
     * Overwritten by most public entry points, so it holds the most recent Activity passed in; the
     * callback wrappers, dialogs and floating window use it, and onDestroy clears it.
     */
    private Activity mActivity;                      //初始化接口需要提供
    private SDKCallBackListener mOnInitListener;  //初始化的回调
    private IPlatformSdk mPlatformSdk;               //平台接口
    private IAdvertisingSdk mAdvertisingSdk;  //广告分析接口

    /**
     * Default name, replaced in initSDK by the platform SDK's name when that is non-empty;
     * initChannel also uses it as the last fallback for the channel.
     */
    private String mPlatformName = "yxchannelmain"; //平台名称
    /**
     * Static, so it outlives onDestroy; null until initChannel runs, and login-type gates test it
     * through getChannel().
     */
    private static String mChannel;                         //渠道号


    /**
     * Cleared in onDestroy, so defaultSDK() afterwards builds a fresh instance with no settings or
     * listeners.
     */
    private static SdkManager sdkManager;
    private SDKCallBackListener mOnLoginListener;  //登陆的回调
    private SDKCallBackListener mOnPayListener;    //支付的回调
    private SDKCallBackListener mOnLogoutListener; //游戏内容切换账号回调
    private SDKCallBackListener mOnLogoutSDKListener; //SDK登出回调
    private SDKCallBackListener mOnCheckAgeListener;//获取实名认证回调
    /**
     * Time of the last pay call that got past the debounce, in milliseconds from
     * System.currentTimeMillis().
     */
    private long mLastPayClickTime;

    //支付数据的缓存
    public static PayData payData;
    /**
     * Debounce window for pay: with a first call at t=0 ms, a second call at 2500 ms returns with
     * no callback at all, and a call at 3000 ms goes through.
     */
    private static final long PAY_CLICK_INTERVAL_TIME = 3000L;
    /**
     * Created on the first successful show and reused afterwards; null means the SDK's own
     * floating view was never shown.
     */
    private FloatingViewWindow mFloatingViewWindow;

    /**
     * Private so instances come only from defaultSDK().
     */
    private SdkManager() {
    }

    /**
     * Double-checked locking: the first call creates the instance under the class lock, and later
     * calls return the same object until onDestroy sets it back to null.
     */
    public static SdkManager defaultSDK() {
        if (sdkManager == null) {
            synchronized (SdkManager.class) {
                if (sdkManager == null) {
                    sdkManager = new SdkManager();
                }
            }
        }
        return sdkManager;
    }

    /**
     * 初始化SDK
     *
     * @param daldaRaSdkSetting 初始化参数设定
     * @param callBackListener 初始化回调
     */
    public void initSDK(final Activity activity, DaldaRaSdkSetting daldaRaSdkSetting,
                        SDKCallBackListener callBackListener) throws SDKCallbackListenerNullException {
        Utils.getInstance().showTesterLog("init", SDK_VERSION_NAME);
        // A missing listener throws because there is nowhere to report the error; every other
        // validation failure below reports code 103 and returns.
        if (callBackListener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        // These early returns happen before any field is set, so a failed call leaves the manager
        // as it was and initSDK can be retried.
        if (activity == null) {
            callBackListener.callBack(103, "Context 上下文不存在");
            return;
        }
    	// Runs before the settings check, so the resource context is set even when the call later
    	// fails for null settings.
    	UtilResources.initResourcesContext(activity.getApplication());
        if (daldaRaSdkSetting == null) {
            callBackListener.callBack(103, "DaldaRaSdkSetting不能为空");
            return;
        }
        // Init must run on the main thread; calling from a worker thread yields code 103 and
        // nothing is stored.
        if (Looper.getMainLooper() != Looper.myLooper()) { // 判断当前线程是主线程还是子线程
            callBackListener.callBack(103, "请在主线程执行初始化");
            return;
        }
        // A new settings object is built from the caller's one, and its debug flag switches SdkUrl
        // into debug mode.
        this.mBoRanSdkSetting = new DaldaRaSdkSetting(daldaRaSdkSetting);
        SdkUrl.DEBUG = mBoRanSdkSetting.isDEBUG();
        this.mActivity = activity;
        this.mOnInitListener = callBackListener;  //初始化回调
        // The result is ignored here; login, pay, checkAge and logoutSDK each re-check the network
        // themselves.
        Utils.getInstance().checkNet(mActivity.getApplication()); //检查网络连接

        // Instances that onCreate may already have loaded are reused, so the lifecycle callbacks
        // and init reach the same objects.
        if (mAdvertisingSdk ==null){
            mAdvertisingSdk = AdsSdkPlugin.getInstance().getAdsPlatformSdk();
        }
        if (mAdvertisingSdk !=null){
            Log.i(DaldaRaSdkTag,"adsPlatform: "+mAdvertisingSdk.getAdsPlatform());
        }

        if (mPlatformSdk ==null){
            mPlatformSdk = AutoSdkPlugin.getInstance().getAutoPlatformSdk();//加载平台sdk
        }
        // Tells Utils whether a platform SDK is present.
        Utils.getInstance().setPlatformSdk(mPlatformSdk != null );

        // The platform name is asked for twice: once for the emptiness test and once for the
        // value.
        if (mPlatformSdk != null) {    //获取渠道名称
            if (!TextUtils.isEmpty(mPlatformSdk.getPlatformName(activity))){
                Log.i(DaldaRaSdkTag,"platformName"+mPlatformSdk);
                mPlatformName = mPlatformSdk.getPlatformName(activity);

            }
        }

        // The init trace is sent only when no platform SDK is present.
        if (mPlatformSdk == null) {
            Utils.getInstance().traceFunction("initTrace");
        }  //SDK初始化统计

        // With a platform SDK, initialization starts at once and skips the device-id lookup;
        // otherwise the ids are requested first and onInitialize runs from the id callback.
        if (mPlatformSdk != null){
            onInitialize(activity);
            return;
        }
        idInfo(mActivity, new OnDeviceIdListener() {
            @Override
            public void onIdUpdated(IdInfo idInfo) {
                // The received ids are handed to Utils before initialization continues.
                Utils.getInstance().setInformation(idInfo);
                onInitialize(activity);
            }
        });
    }

    /**
     * Finishes init once the platform choice is known: it resolves the channel, wires
     * collaborators, then starts PlatformInit, whose completion callback passes the settings to
     * the platform SDK.
     */
    private void onInitialize(Activity activity){
        // The channel must be resolved here, before any login-type call, because their gates check
        // getChannel().
        initChannel(activity);
        Log.i(DaldaRaSdkTag, "platformName = " + mPlatformName + " _ channel = " + mChannel);
        // This covers a logout listener set before init; setOnLogoutListener covers the case where
        // it is set afterwards.
        if (mPlatformSdk != null && mOnLogoutListener != null) {
            mPlatformSdk.setOnLogoutListener(getOnLogoutListener());
        }
        // Both helpers receive the platform SDK even when it is null, so they can pick their own
        // flow.
        PlatformPay.getInstance().setPlatformSdk(mPlatformSdk);
        PlatformAdult.getInstance(mActivity).setPlatformSdk(mPlatformSdk);


        PlatformInit platformInit = new PlatformInit(activity,mBoRanSdkSetting, mPlatformSdk);
        platformInit.initPlatform(new PlatformInit.OnLiuLianInitCompleteListener() {
            @Override
            public void onLiuLianInitComplete() {
                if (mPlatformSdk != null) {
                    mPlatformSdk.onLiuLianInitComplete(mActivity, mBoRanSdkSetting);
                }
            }
        });
    }

    /**
     * 登陆
     *
     * @param activity
     * @param callBackListener 登陆回调
     */
    public void login(final Activity activity, SDKCallBackListener callBackListener) throws SDKCallbackListenerNullException {
        // mActivity is replaced before the listener is validated, so even a call that throws
        // updates the stored Activity.
        this.mActivity = activity;
        Utils.getInstance().showTesterLog("login", null);
        if (callBackListener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        // Stored for the login wrappers (getOnLoginListener, getOnTrumpetLoginListener), which
        // forward to it later.
        this.mOnLoginListener = callBackListener;
        if (mBoRanSdkSetting != null && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid()) && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey()) && !Utils.getInstance().isEntity(getChannel()) && InitDataContainer.getInstance().isInitSuc()) {
            if (!Utils.getInstance().checkNet(activity)) {
                mOnLoginListener.callBack(211, "网络不可用");
                return;
            }
            /**
             * 游戏更新
             */
            String downloadUrl = InitDataContainer.getInstance().getDownloadUrl();
            // isNetworkUrl is true only for http or https URLs, so a null or empty download URL
            // goes straight to the login flow.
            if (URLUtil.isNetworkUrl(downloadUrl)) {
                Log.e(DaldaRaSdkTag, "Has update, force: " + InitDataContainer.getInstance().isForceUpdate() + ", " + InitDataContainer.getInstance().getDownloadUrl());
                GameUpdateDialog updateDialog = new GameUpdateDialog(mActivity, InitDataContainer.getInstance().getDownloadUrl(), InitDataContainer.getInstance().isForceUpdate());
                // The login flow resumes only when the update dialog is dismissed, so a dialog
                // that never closes blocks login.
                updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showLoginAndNotice(activity);
                    }
                });
                updateDialog.show();
            } else {
                showLoginAndNotice(activity);
            }
        } else {
            mOnLoginListener.callBack(211, "未初始化SDK！");
        }
    }

    /**
     * 显示登陆框和公告
     *
     * @param activity
     */
    private void showLoginAndNotice(final Activity activity) {
        final String bulletinUrl = InitDataContainer.getInstance().getBulletinUrl();
        if (!TextUtils.isEmpty(bulletinUrl)) {
            // The login is created inside onClose so that it starts only after the player closes
            // the bulletin.
            BulletinDialog bulletinDialog = new BulletinDialog(mActivity, bulletinUrl, new BulletinDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    PlatformLogin platformLogin = new PlatformLogin(activity, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener);
                    platformLogin.platformLogin(false);
                }
            });
            bulletinDialog.show();
        } else {
            PlatformLogin platformLogin = new PlatformLogin(activity, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener);
            platformLogin.platformLogin(false);
        }
    }

    /**
     * 直接登录
     *
     * @param activity
     */
    private void trumpetLogin(Activity activity) {
        this.mActivity = activity;
        PlatformTrumpetLogin platformTrumpetLogin = new PlatformTrumpetLogin(activity);
        platformTrumpetLogin.platformLogin();
    }

    /**
     * 登陆
     *
     * @param activity
     * @param callBackListener 登陆回调
     */
    public void loginSimple(final Activity activity, SDKCallBackListener callBackListener) throws SDKCallbackListenerNullException {
        this.mActivity = activity;
        if (callBackListener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        this.mOnLoginListener = callBackListener;
        if (mBoRanSdkSetting != null && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid()) && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey()) && !Utils.getInstance().isEntity(getChannel()) && InitDataContainer.getInstance().isInitSuc()) {
            if (!Utils.getInstance().checkNet(activity)) {
                mOnLoginListener.callBack(211, "网络不可用");
                return;
            }
            final String bulletinUrl = InitDataContainer.getInstance().getBulletinUrl();
            if (!TextUtils.isEmpty(bulletinUrl)) {
                BulletinDialog bulletinDialog = new BulletinDialog(mActivity, bulletinUrl, new BulletinDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        PlatformLogin platformLogin = new PlatformLogin(activity, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener);
                        platformLogin.platformLogin(true);
                    }
                });
                bulletinDialog.show();
            } else {
                PlatformLogin platformLogin = new PlatformLogin(activity, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener);
                platformLogin.platformLogin(true);
            }
        } else {
            mOnLoginListener.callBack(211, "未初始化SDK！");
        }
    }

    /**
     * 支付
     *
     * @param activity
     * @param gPayData         支付信息
     * @param callBackListener 支付回调
     */
    public void pay(final Activity activity, PayData gPayData, SDKCallBackListener callBackListener) throws SDKCallbackListenerNullException {
        // Logged before the debounce, so calls that get dropped are still logged.
        Utils.getInstance().showTesterLog("pay", gPayData);
        // The debounce comes before the listener null check, so a repeat call within 3 seconds
        // returns silently even with a null listener.
        if (System.currentTimeMillis() - mLastPayClickTime < PAY_CLICK_INTERVAL_TIME) return;  //控支付三秒延时间
        // The timestamp is updated before validation, so a call that later fails still opens a new
        // 3-second window.
        mLastPayClickTime = System.currentTimeMillis();

        if (callBackListener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        // Checks run in this order: init, Activity, network, login state; each failure reports
        // code 222 to the argument listener.
        if (!InitDataContainer.getInstance().isInitSuc()) {
            callBackListener.callBack(222, "SDK未初始化成功");
            return;
        }
        if (activity == null) {
            callBackListener.callBack(222, "Context 上下文不存在");
            return;
        }
        this.mActivity = activity;
        if (!Utils.getInstance().checkNet(activity)) {
            callBackListener.callBack(222, "网络不可用");
            return;
        }

        if (!UserCookies.getInstance(activity).isLogin()) {
            callBackListener.callBack(222, "玩家未登录");
            return;
        }
        // The listener and the static payData are stored only after validation; the pay wrapper
        // later reads both, using payData to attach the order number.
        this.mOnPayListener = callBackListener;
        payData = gPayData;

        PlatformPay.getInstance().platformPay(activity);
    }

    /**
     * 实名认证
     *
     * @param activity
     * @param callBackListener
     */
    public void checkAge(final Activity activity, SDKCallBackListener callBackListener) throws SDKCallbackListenerNullException {
        this.mActivity = activity;
        Utils.getInstance().showTesterLog("checkAge", null);
        if (callBackListener == null) {
            throw new SDKCallbackListenerNullException("获取实名回调侦听器（listener）为空！");
        }
        this.mOnCheckAgeListener = callBackListener;
        if (mBoRanSdkSetting != null && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid()) && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey()) && !Utils.getInstance().isEntity(getChannel()) && InitDataContainer.getInstance().isInitSuc()) {
            if (!Utils.getInstance().checkNet(activity)) {
                mOnCheckAgeListener.callBack(211, "网络不可用");
                return;
            }
            PlatformAdult platformAdult = PlatformAdult.getInstance(activity);
            platformAdult.checkAge(callBackListener);
        } else {
            mOnCheckAgeListener.callBack(211, "未初始化SDK！");
        }
    }

    /**
     * 上传角色信息
     *
     * @param activity
     * @param gameRoleInfo     上传的角色信息对象
     * @param callBackListener 上传角色回调
     */
    public void reportGameRole(final Activity activity, GameRoleInfo gameRoleInfo, SDKCallBackListener callBackListener) throws SDKCallbackListenerNullException {
        Utils.getInstance().showTesterLog("upRole", gameRoleInfo);
        if (callBackListener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        if (gameRoleInfo == null) {
            throw new SDKCallbackListenerNullException("角色信息对象为空（gameRoleInfo）为空！");
        }
        // The upload to the SDK server happens only after init; otherwise code 103 is sent and the
        // return also skips the platform and ad notifications below.
        if (InitDataContainer.getInstance().isInitSuc()) {//SDK已经初始化了
            UpdateGameRoleTask.getInstance(activity).updateGameRole(callBackListener, gameRoleInfo);
        } else {
            callBackListener.callBack(103, "SDK未初始化成功");
            return;
        }
        // The platform and ad SDKs are told about the role right after the upload is started,
        // without waiting for its callback.
        if (mPlatformSdk != null) {
            mPlatformSdk.commitGameRole(activity, gameRoleInfo);
        }

        if (mAdvertisingSdk !=null){
            mAdvertisingSdk.roleEvent(activity,gameRoleInfo);
        }
    }

    /**
     * 退出
     *
     * @param activity
     * @param callBackListener
     */
    public void logoutSDK(final Activity activity, SDKCallBackListener callBackListener) throws SDKCallbackListenerNullException {
        this.mActivity = activity;
        Utils.getInstance().showTesterLog("logout", null);
        if (callBackListener == null) {
            throw new SDKCallbackListenerNullException("退出回调侦听器（listener）为空！");
        }
        this.mOnLogoutSDKListener = callBackListener;
        if (mBoRanSdkSetting != null && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppid()) && !Utils.getInstance().isEntity(mBoRanSdkSetting.getAppkey()) && !Utils.getInstance().isEntity(getChannel()) && InitDataContainer.getInstance().isInitSuc()) {
            if (!Utils.getInstance().checkNet(activity)) {
                mOnLogoutSDKListener.callBack(272, "网络不可用");
                return;
            }

            // The anonymous listener reads mOnLogoutSDKListener when the platform answers, so a
            // later logoutSDK call replaces the listener that gets this result.
            if (mPlatformSdk != null) {
                mPlatformSdk.logoutPlatformSDK(activity, new PlatformCallBackListener() {
                    @Override
                    public void callBack(int code, String msg, boolean isShowBrProgress) {
                        switch (code) {
                            case 12:  //用户登出成功
                                mOnLogoutSDKListener.callBack(271, "SDK登出成功");
                                break;
                            case 13:
                                mOnLogoutSDKListener.callBack(272, "SDK账号登出失败");
                                break;
                        }
                    }
                });
            } else {
                UserCookies userCookies = UserCookies.getInstance(mActivity);
                userCookies.clearUserInfo();
                hideFloatingButton();
                mOnLogoutSDKListener.callBack(271, "SDK登出成功");
            }

        } else {
            mOnLogoutSDKListener.callBack(272, "未初始化SDK！");
        }
    }

    /**
     * Starts the asynchronous device-id lookup with a 3000 ms timeout; the listener receives the
     * ids.
     */
    public void idInfo(final Activity activity, final OnDeviceIdListener listener) {
        IDHelper.getInstance()
                .setActivity(activity)
                .setListener(listener)
                .setTimeout(3000L)
                .request();
    }

    /**
     * 显示悬浮按钮
     *
     * @param activity
     */
    public void showFloatingButton(Activity activity) {
        Utils.getInstance().showTesterLog("showFloating", null);
        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(DaldaRaSdkTag, "游戏SDK未初始化成功，不执行 showFloatingButton");
            return;
        }
        this.mActivity = activity;
        // The flag is set before the show attempt, so it stays true even if the show fails because
        // the player is not logged in.
        isUserShowFloatingView = true;
        handlerShowBoRanFloatingView(true);
        // This refreshes the items of a window created by an earlier show; on the very first call
        // the window may still be null.
        if (mFloatingViewWindow != null) {
            mFloatingViewWindow.refItemsData();
        }
        // 2：使用平台悬浮框
        if (mPlatformSdk != null && mBoRanSdkSetting != null && mBoRanSdkSetting.getLockFloatingCannelStatus() == 2) {
            mPlatformSdk.showFloatView(activity);
        }
    }

    /**
     * 隐藏悬浮按钮
     */
    public void hideFloatingButton() {
        Utils.getInstance().showTesterLog("hideFloating", null);
        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(DaldaRaSdkTag, "游戏SDK未初始化成功，不执行 hideFloatingButton");
            return;
        }
        handlerShowBoRanFloatingView(false);
        isUserShowFloatingView = false;
        if (mPlatformSdk != null && mBoRanSdkSetting != null && mBoRanSdkSetting.getLockFloatingCannelStatus() == 2) {
            // Uses the stored Activity, since this method takes none.
            mPlatformSdk.closeFloatView(mActivity);
        }
    }

    private boolean isUserShowFloatingView = false;

    /**
     * Acts only when the settings exist and the lock status is 1. Showing also needs a logged-in
     * user and a non-null floating item list; hiding without a window only logs.
     */
    private void handlerShowBoRanFloatingView(boolean isShow) {
        if (mBoRanSdkSetting == null) return;
        // 1：使用SDK自身悬浮框
        if (mBoRanSdkSetting.getLockFloatingCannelStatus() != 1) return;
        if (isShow) {
            Log.i(DaldaRaSdkTag, "开始悬浮框调用");
            if (UserCookies.getInstance(mActivity).isLogin() && LoginDataContainer.getInstance().getFloatingItemList() != null) {
                if (mFloatingViewWindow == null) {
                    // The window is built once from the current mActivity and reused, even if a
                    // later call passes another Activity.
                    mFloatingViewWindow = new FloatingViewWindow(mActivity);
                }
                mFloatingViewWindow.showFloatingView();
            } else Log.i(DaldaRaSdkTag, "悬浮框调用异常:请先登录");
        } else {
            if (mFloatingViewWindow == null) {
                Log.i(DaldaRaSdkTag, "悬浮框隐藏失败（当前没有显示）");
            } else {
                mFloatingViewWindow.hideFloatingView();
            }
        }
    }

    /**
     * 生命周期相关
     *
     * @param activity
     */
    public void onCreate(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onCreate");
        // The platform and ads SDKs may be loaded here before initSDK runs, so their lifecycles get
        // onCreate. initSDK then reuses these instances instead of loading others.
        if (mPlatformSdk == null) {
            mPlatformSdk = AutoSdkPlugin.getInstance().getAutoPlatformSdk();
        }
        if (mAdvertisingSdk == null) {
            mAdvertisingSdk = AdsSdkPlugin.getInstance().getAdsPlatformSdk();
        }
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            // The Activity's own launch intent is forwarded as the onCreate intent.
            mPlatformSdk.getLifecycle().onCreate(activity, activity.getIntent());
        }
        if (mAdvertisingSdk !=null && mAdvertisingSdk.getLifecycle()!=null){
            mAdvertisingSdk.getLifecycle().onCreate(activity,activity.getIntent());
        }
    }

    /**
     * This and the following lifecycle methods forward the event to each loaded SDK that exposes a
     * lifecycle object, platform first, then advertising.
     */
    public void onStart(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onStart");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onStart(activity);
        }
        if (mAdvertisingSdk !=null && mAdvertisingSdk.getLifecycle()!=null){
            mAdvertisingSdk.getLifecycle().onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onRestart");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onRestart(activity);
        }
        if (mAdvertisingSdk !=null && mAdvertisingSdk.getLifecycle()!=null){
            mAdvertisingSdk.getLifecycle().onRestart(activity);
        }
    }

    public void onPause(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onPause");
        // Hides only the SDK's own window and leaves isUserShowFloatingView as it is, so onResume
        // shows the window again.
        handlerShowBoRanFloatingView(false);
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onPause(activity);
        }
        if (mAdvertisingSdk !=null && mAdvertisingSdk.getLifecycle()!=null){
            mAdvertisingSdk.getLifecycle().onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onResume");
        // Goes through showFloatingButton, so the init check, item refresh and platform float view
        // all run again on every resume.
        if (isUserShowFloatingView) showFloatingButton(activity);
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onResume(activity);
        }
        if (mAdvertisingSdk !=null && mAdvertisingSdk.getLifecycle()!=null){
            mAdvertisingSdk.getLifecycle().onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onStop");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onStop(activity);
        }
        if (mAdvertisingSdk !=null && mAdvertisingSdk.getLifecycle()!=null){
            mAdvertisingSdk.getLifecycle().onStop(activity);
        }
    }

    /**
     * Forwards the event, then unregisters the lifecycle tracking and drops the listeners,
     * platform SDK and singleton; the static channel and payData remain.
     */
    public void onDestroy(Activity activity) {
        Utils.getInstance().showTesterLog("Lifecycle", "onDestroy");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onDestroy(activity);
        }
        if (mAdvertisingSdk !=null && mAdvertisingSdk.getLifecycle()!=null){
            mAdvertisingSdk.getLifecycle().onDestroy(activity);
        }
        ActivityLifecycle.unregister(activity.getApplication());
        mActivity = null;
        mOnInitListener = null;
        mOnLoginListener = null;
        mOnLogoutListener = null;
        mOnPayListener = null;
        mPlatformSdk = null;
        // After this the next defaultSDK() returns a new instance with no settings, so login,
        // checkAge and logoutSDK report "not initialized" until initSDK runs again.
        sdkManager = null;
        mOnCheckAgeListener = null;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Utils.getInstance().showTesterLog("Lifecycle", "onNewIntent");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onNewIntent(activity, intent);
        }
        if (mAdvertisingSdk !=null && mAdvertisingSdk.getLifecycle()!=null){
            mAdvertisingSdk.getLifecycle().onNewIntent(activity,intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Utils.getInstance().showTesterLog("Lifecycle", "onActivityResult");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onActivityResult(activity, requestCode, resultCode, data);
        }
        if (mAdvertisingSdk !=null && mAdvertisingSdk.getLifecycle()!=null){
            mAdvertisingSdk.getLifecycle().onActivityResult(activity,requestCode,resultCode,data);
        }

    }

    /**
     * Only the platform SDK receives permission results; the advertising SDK is not called here.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        Utils.getInstance().showTesterLog("Lifecycle", "onRequestPermissionsResult");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * 设置退出接口
     *
     * @param onLogoutListener
     */
    public void setOnLogoutListener(SDKCallBackListener onLogoutListener) {
        this.mOnLogoutListener = onLogoutListener;
        if (mPlatformSdk != null) {
            mPlatformSdk.setOnLogoutListener(getOnLogoutListener());
        }
    }

    /**
     * 退出游戏
     *
     * @param activity   游戏的activity
     * @param keyCode    keyCode
     * @param sdkCallBackListener
     * @return
     */
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, final SDKCallBackListener sdkCallBackListener) {
        Utils.getInstance().showTesterLog("exitGame", (event == null ? "UNKNOWN" : (event.getAction() == KeyEvent.ACTION_DOWN) ? "DOWN" : "WTF") + "," + (keyCode == KeyEvent.KEYCODE_BACK ? "BACK" : "UNKNOWN"));
        if (mPlatformSdk != null) {
            return mPlatformSdk.exitGame(activity, keyCode, event, sdkCallBackListener);
        } else {
            if (sdkCallBackListener != null) {
                ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(activity, new SDKCallBackListener() {

                    @Override
                    public void callBack(int code, String msg) {
                        // Any code other than 241 is forwarded with a null message; 241 first
                        // notifies the advertising SDK and then forwards 241.
                        if (code != 241) {
                            sdkCallBackListener.callBack(code, null);
                        } else {
                            if (mAdvertisingSdk != null) {
                                mAdvertisingSdk.gameHasQuit(mActivity);
                            }
                            sdkCallBackListener.callBack(241, null);
                        }
                    }
                });
                exitConfirmDialog.show();
                return true;
            }
            return false;
        }

    }

    /**
     * Returns null until initChannel has run in this process.
     */
    public static String getChannel(){
        return mChannel;
    }

    public DaldaRaSdkSetting getBoRanSdkSetting() {
        return mBoRanSdkSetting;
    }

    /**
     * 获得截取了的回调
     *
     * @return
     */
    public SDKCallBackListener getOnInitListener() {
        return new SDKCallBackListener() {
            @Override
            public void callBack(int state, String result) {
                if (mAdvertisingSdk != null && state == 101) {
                    mAdvertisingSdk.adsInitialized(mActivity, getBoRanSdkSetting());
                }
                Utils.getInstance().showTesterLog("init", result);
                mOnInitListener.callBack(state, result);
            }
        };
    }

    /**
     * State 210 is not passed to the game; it starts the direct login, whose result comes back
     * through getOnTrumpetLoginListener. Every other state goes to the game's login listener.
     */
    public SDKCallBackListener getOnLoginListener() {
        return new SDKCallBackListener() {
            @Override
            public void callBack(int state, String result) {
                if (state == 210) {
                    //直接登录
                    trumpetLogin(mActivity);
                } else {
                    mOnLoginListener.callBack(state, result);
                }
            }
        };
    }

    /**
     * Passes every state to the game, then, on 210, hands the result string to the advertising SDK
     * as the logged-in user data.
     */
    public SDKCallBackListener getOnTrumpetLoginListener() {
        return new SDKCallBackListener() {

            @Override
            public void callBack(final int state, String result) {
                mOnLoginListener.callBack(state, result);
                Utils.getInstance().showTesterLog("login",result);
                if (state == 210 && mAdvertisingSdk != null) {
                    mAdvertisingSdk.userLogged(mActivity, result);
                }
            }
        };
    }

    /**
     * The game is called first. On 223 the result string is stored as the order number on the
     * payData cached by pay, and the advertising SDK is told of the payment.
     */
    public SDKCallBackListener getOnPayListener() {
        return new SDKCallBackListener() {

            @Override
            public void callBack(int state, String result) {
                mOnPayListener.callBack(state, result);
                if (mAdvertisingSdk != null && state == 223) {
                    payData.setBoRanOrderNum(result);
                    mAdvertisingSdk.userPaid(mActivity, payData);
                }
                Utils.getInstance().showTesterLog("pay",result);

            }
        };
    }

    /**
     * The game's logout listener is always called; states 215 and 216 also log the user out of the
     * advertising SDK.
     */
    public SDKCallBackListener getOnLogoutListener() {
        return new SDKCallBackListener() {

            @Override
            public void callBack(int state, String result) {
                mOnLogoutListener.callBack(state, result);
                if (mAdvertisingSdk != null && (state == 215 || state == 216)) {
                    mAdvertisingSdk.userLogout(mActivity);
                }
                Utils.getInstance().showTesterLog("logout",result);
            }
        };
    }

    /**
     * Registration results go only to the advertising SDK on state 200; the game gets no callback
     * from this wrapper.
     */
    public SDKCallBackListener getOnRegListener() {
        return new SDKCallBackListener() {

            @Override
            public void callBack(int state, String result) {
                if (mAdvertisingSdk != null && state == 200) {
                    mAdvertisingSdk.userRegistered(mActivity, result);
                }
            }
        };
    }

    public String getPlatformName() {
        return mPlatformName;
    }

    /**
     * Resolves the channel in three steps: a channel-reading class looked up by name and called
     * through reflection, then the APK comment helper, then the platform name. If the class lookup
     * fails, mChannel keeps any earlier value, which then skips the fallbacks.
     */
    private void initChannel(Activity activity) {
        try {
            try {
                // The static method is called with a null target and the Activity as its Context
                // argument.
                Class<?> clHumeSdk = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                Method getChannel = clHumeSdk.getDeclaredMethod("getChannel", Context.class);
                getChannel.setAccessible(true);
                mChannel = (String) getChannel.invoke(null, activity);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Example: if the reflection step yields nothing and the APK comment has no channel,
            // mChannel becomes mPlatformName, which is "yxchannelmain" when no platform SDK
            // supplied a name.
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = ApkCommentChannelHelper.getChannel(activity);
                if (TextUtils.isEmpty(mChannel)) {
                    mChannel = mPlatformName;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
