/*
 * Adapts the base SDK's IPlatformSdk calls onto the RhPlatform singleton. initPlatformSdk must run
 * first. It registers every RhPlatform listener once, and each listener passes results to private
 * helpers. Each login, pay and logout call stores its PlatformCallBackListener in a field before
 * calling RhPlatform, so an asynchronous result goes to the most recent caller of that kind.
 * Logout and exit events for the game itself go through the SDKCallBackListeners set by
 * setOnLogoutListener and exitGame.
 */
package com.daldara.game.sdk.platform.dangle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.dalsabex.PayParams;
import com.dalsabex.RhToken;
import com.dalsabex.data.RoleInfo;
import com.dalsabex.platform.RhExitListener;
import com.dalsabex.platform.RhInitListener;
import com.dalsabex.platform.RhLoginListener;
import com.dalsabex.platform.RhLogoutListener;
import com.dalsabex.platform.RhPayListener;
import com.dalsabex.platform.RhPlatform;
import com.dalsabex.platform.RhSwitchAccountListener;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformCallBackListener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the base SDK calls onto RhPlatform, reporting results through PlatformCallBackListener
 * codes: 1 init ok, 2 init failed, 3 login uid, 5 login failed, 6 paid, 7 cancelled, 8 pay failed,
 * 10 real-name, 12 logged out, 13 logout failed.
 */
public class DangleSdkImpl implements IPlatformSdk {

    public final static String TAG = "DaldaRaSdk";

    /**
     * Replaced by every public call, so the exit dialog and finish() use the Activity passed most
     * recently.
     */
    private Activity mActivity;

    private PlatformCallBackListener mInitPlatformCallBackListener;
    private PlatformCallBackListener mLoginPlatformCallBackListener;
    private PlatformCallBackListener mPayPlatformCallBackListener;
    private PlatformCallBackListener mRealNamePlatformCallBackListener;
    /**
     * Non-null only between a logoutPlatformSDK call and its answer. The logout listener clears it
     * after answering.
     */
    private PlatformCallBackListener mLogoutPlatformCallBackListener;

    private SDKCallBackListener mOnLogoutListener;
    private SDKCallBackListener mOnExitGameListener;
    private DangleLifecycleImpl mPlatformLifecycleImpl;

    @Override
    public void initPlatformSdk(Activity activity, DaldaRaSdkSetting daldaraSdkSetting, PlatformCallBackListener platformInitCallBackListener) {
        Log.e(TAG, "initPlatformSdk...start...");
        this.mActivity = activity;
        this.mInitPlatformCallBackListener = platformInitCallBackListener;

        // DangleLifecycleImpl.onCreate only logs, so the channel's create event is sent here.
        RhPlatform.getInstance().onCreate(activity);

        // 初始化用户数据等其他信息， 根据游戏的需求可以不用在初始化中完成
        DangleData.initData(mActivity);

        //带来了自己的生命周期

        this.mPlatformLifecycleImpl = new DangleLifecycleImpl(mActivity);
        // Tells PlatformInit not to show its own init dialog for this channel.
        daldaraSdkSetting.setSkipSplash(true);

        //初始化初始化监听器  初始化监听器只注册一次，不要在onResume中进行设置
        RhPlatform.getInstance().setInitListener(new RhInitListener() {
            @Override
            public void onSuccess() {
                // Code 1 from here is what lets PlatformInit go on to its own init, because
                // hasSplashPage returns true.
                onInitSuccess();
            }

            @Override
            public void onFailed(String error) {
                onInitFailure();
            }
        });
        //渠道退出账号监听
        RhPlatform.getInstance().setLogoutListener(new RhLogoutListener() {
            @Override
            public void onSuccess() {

                Log.e(TAG, "setLogoutListener...onSuccess...");
                // A logout that logoutPlatformSDK asked for answers it once with 12; any other
                // logout is the channel's own and goes to the game as 215. onLogout uses
                // mOnLogoutListener, which is null until setOnLogoutListener runs; a
                // channel logout before that throws a NullPointerException.
                if (mLogoutPlatformCallBackListener != null) {
                    mLogoutPlatformCallBackListener.callBack(12, "注销成功", false);
                    mLogoutPlatformCallBackListener = null;
                } else {
                    onLogout();
                }
            }

            @Override
            public void onFailed(String error) {
                if (mLogoutPlatformCallBackListener != null) {
                    mLogoutPlatformCallBackListener.callBack(13, "注销失败", false);
                    mLogoutPlatformCallBackListener = null;
                }
            }
        });
        //登录监听器 只注册一次，不要放置在onResume中进行设置
        RhPlatform.getInstance().setLoginListener(new RhLoginListener() {
            @Override
            public void onSuccess(RhToken data) {
                // data的token 以及 uid 是用户标识 需要用于登录游戏服
                String token = data.getToken();
                long uid = data.getDalsaBexUid();
                String username = data.getUsername();
                // Only the uid goes on, as decimal text. For example, uid 1024 becomes "1024".
                // String.valueOf of a long is never empty or "null", so the check in
                // onLoginSuccess passes on this path.
                onLoginSuccess(String.valueOf(uid));
            }

            @Override
            public void onFailed(String error) {
                onLoginFailure();
            }

            @Override
            public void onCancel() {
                // A cancelled login also answers the game, as a failure.
                onLoginFailure();
            }
        });


        //切换账号监听
        RhPlatform.getInstance().setSwitchAccountListener(new RhSwitchAccountListener() {
            @Override
            public void onSuccess(RhToken data) {
                // data的token 以及 uid 是用户标识 需要用于登录游戏服
                String token = data.getToken();
                long uid = data.getDalsaBexUid();
                String username = data.getUsername();

                Log.e(TAG, "setSwitchAccountListener...onSuccess...");
                // A channel account switch reaches the game as the same 215 logout as a
                // channel-started logout. The new account's data is not passed on.
                onLogout();
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onCancel() {

            }
        });

        //支付监听器 只注册一次，不要放置在onResume中进行设置
        RhPlatform.getInstance().setPayListener(new RhPayListener() {
            @Override
            public void onSuccess() {
                onPayComplete(true);
            }

            @Override
            public void onFailed(String error) {
                onPayFailure();
            }

            @Override
            public void onCancel() {
                onPayCancel();
            }
        });
        //退出游戏监听
        RhPlatform.getInstance().setExitListener(new RhExitListener() {

            @Override

            public void onSuccess() {
                // Reports code 243 to the listener stored by exitGame. The process is then ended,
                // so nothing after this runs.
                onExitSuccess(true);

                mActivity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String error) {

            }
        });
        // 调用手游sdk的初始化接口
        RhPlatform.getInstance().init(mActivity);
        // Listeners are set before init is called, so the init result has a receiver.
        Log.e(TAG, "initPlatformSdk...end...");
    }


    @Override
    public void loginPlatformSdk(Activity activity, DaldaRaSdkSetting daldaraSdkSetting, PlatformCallBackListener platformLoginCallBackListener) {
        Log.e(TAG, "loginPlatformSdk...start...");
        this.mActivity = activity;
        this.mLoginPlatformCallBackListener = platformLoginCallBackListener;

        // The result arrives later through the login listener registered in initPlatformSdk. It
        // goes to the listener stored just above.
        RhPlatform.getInstance().login(activity);


        Log.e(TAG, "loginPlatformSdk...end...");
    }

    @Override
    public void logoutPlatformSDK(Activity activity, PlatformCallBackListener platformLogoutCallBackListener) {
        Log.e(TAG, "logoutPlatformSDK...start...");
        this.mActivity = activity;
        // Stored before the logout call, so the logout listener knows this logout was requested
        // and answers with 12 or 13 rather than 215.
        this.mLogoutPlatformCallBackListener = platformLogoutCallBackListener;

        RhPlatform.getInstance().logout(activity);
        Log.e(TAG, "logoutPlatformSDK...end...");
    }

    @Override
    public void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting daldaraSdkSetting, PlatformCallBackListener platformPayCallBackListener) {
        Log.e(TAG, "payPlatformSdk...start...");
        this.mActivity = activity;
        this.mPayPlatformCallBackListener = platformPayCallBackListener;

        PayParams payParams = new PayParams();


        payParams.setAmount(payData.getMoney());
        // The price is the same money as the amount. Count and coin number are fixed at 1 and 100.
        payParams.setPrice(payData.getMoney());
        payParams.setCount(1);
        payParams.setCoinNum(100);
        payParams.setProductId(payData.getProductId());
        payParams.setProductName(payData.getProductName());
        payParams.setProductDesc(payData.getProductDec());
        payParams.setRoleId(payData.getRoleId());
        try {
            // If the level text is not an integer, the exception is swallowed and no role level is
            // set on the params.
            payParams.setRoleLevel(Integer.parseInt(payData.getRoleLevel()));
        }catch (Exception ignored){}

        payParams.setRoleName(payData.getRoleName());
        payParams.setServerId(payData.getServerId());
        payParams.setServerName(payData.getServerName());
        payParams.setVip("0");

        // 设置游戏方订单号
        payParams.setCpOrderId(payData.getBoRanOrderNum());

        // 透传参数（额外参数）
        if ("APP_ID_PLACEHOLDER".equals(daldaraSdkSetting.getAppid())) {
            // For one specific app id, the extension carries only order_id from the ext-info JSON.
            // For example, {"order_id":"A1","n":2} sends "A1". A missing key or text that is not
            // valid JSON sends the empty string. Other app ids pass the ext info unchanged.
            String order_id = "";
            try {
                JSONObject extInfo = new JSONObject(payData.getExtInfo());
                if (extInfo.has("order_id")) {
                    order_id = extInfo.getString("order_id");
                }
            } catch (JSONException e) {

            }
            payParams.setExtension(order_id);
        } else {
            payParams.setExtension(payData.getExtInfo());
        }



        // 调用手游sdk的pay方法
        RhPlatform.getInstance().pay(activity, payParams);
        // Pay results come back through the pay listener as 6, 7 or 8.
        Log.e(TAG, "payPlatformSdk...end...");
    }

    @Override
    public void commitGameRole(Activity activity, GameRoleInfo gameRoleInfo) {
        Log.e(TAG, "commitGameRole...start...");
        this.mActivity = activity;


        // 配置角色信息（提交游戏数据）
        RoleInfo roleInfo = new RoleInfo();

        // Money, gender, profession, power, party and friend fields are fixed values, not taken
        // from gameRoleInfo.
        roleInfo.setMoneyNum(100); // 设置当前的货币数量
        // Creation time and level-up time are both set to the current time in seconds.
        roleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000);
        roleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000);

        roleInfo.setRoleID(gameRoleInfo.getRoleId()); // 设置当前的角色id  int或者String
        roleInfo.setRoleName(gameRoleInfo.getRoleName()); // 设置当前的角色名称
        roleInfo.setRoleLevel(gameRoleInfo.getRoleLevel()); // 设置当前的角色等级
        roleInfo.setVip("0"); // 设置当前角色的VIP等级，如果没有vip等级，请写"0" 或者""

        roleInfo.setRoleGender(0); // 设置角色性别   0 未知  1 男  2 女

        try {
            // A server id that is not an integer is skipped, and the server name is still sent.
            roleInfo.setServerID(Integer.parseInt(gameRoleInfo.getServerId()));//设置当前的服务器ServerId   int或者String
        }catch (Exception ignored){}
        roleInfo.setServerName(gameRoleInfo.getServerName()); // 设置当前的服务器名称


        roleInfo.setProfessionID("0"); // 设置当前的角色职业ID 如果没有职业可以不调用或者""
        roleInfo.setProfessionName("法师"); // 设置当前的角色职业名称 如果没有职业可以不调用或者""
        roleInfo.setPower("350"); // 设置当前角色的战斗力数值 如果游戏里没有战斗力也可以不调用或者""

        roleInfo.setPartyID("0"); // 设置当前角色所在公会的工会id 如果没有公会可以不调用或者""
        roleInfo.setPartyName("公会名称"); // 设置当前角色所在公会的工会名称 如果没有公会可以不调用或者""
        roleInfo.setPartyRoleId("0"); // 设置当前角色在公会的角色ID 如果没有不调用或者""
        roleInfo.setPartyRoleName("长老"); // 设置当前角色在公会的角色名 如果没有不调用或者""
        roleInfo.setPartyMasterID("0");// 设置当前所在公会的会长ID 如果没有不调用或者""
        roleInfo.setPartyMasterName("会长"); // 设置当前所在公会的会长名 如果没有不调用或者""
        roleInfo.setFriendList("无"); //设置角色好友列表 无则配置为“无”



        // 上报类型：2 进入游戏，3 创建角色，4 角色升级
        if (gameRoleInfo.getUploadType() == 2) {
            // Upload types other than 2, 3 or 4 send nothing, though the RoleInfo is still built.
            RhPlatform.getInstance().enterGame(activity, roleInfo);

        } else if (gameRoleInfo.getUploadType() == 3) {
            RhPlatform.getInstance().createNewRole(activity, roleInfo);
        } else if (gameRoleInfo.getUploadType() == 4) {
            RhPlatform.getInstance().roleLevelUp(activity, roleInfo);
        }
        Log.e(TAG, "commitGameRole...end...");
    }

    @Override
    public void checkAge(Activity activity, DaldaRaSdkSetting daldaraSdkSetting, PlatformCallBackListener
            platformRealNameCallBackListener) {
        Log.e(TAG, "checkAge...start...");
        this.mRealNamePlatformCallBackListener = platformRealNameCallBackListener;
        // Answers synchronously with code 10 and message "4", before this method returns, without
        // asking the channel.
        mRealNamePlatformCallBackListener.callBack(10, "4", false); //没开启实名认证
        Log.e(TAG, "checkAge...end...");
    }

    @Override
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener
            onExitGameListener) {
        Log.e(TAG, "exitGame...start..." + keyCode + ", " + event);
        this.mOnExitGameListener = onExitGameListener;

        // If the channel has its own exit prompt, exit() leads to the exit listener's onSuccess.
        // Otherwise this class shows its own dialog.
        if (RhPlatform.getInstance().hasExitGameDialog()) {
            //此处通过判断渠道返回，是否具有退出提示框，来判断退出的行为，
            RhPlatform.getInstance().exit(mActivity);
        } else {
            showGameExitDialog();
        }
        // Always true, so the key event counts as handled on both paths.
        return true;
    }

    private void showGameExitDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("退出确认");
            builder.setMessage("主公，现在还早，要不要再玩一会？");
            builder.setCancelable(true);
            // The button does nothing beyond the dialog's own dismiss, so the game keeps running.
            builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // This exits the same way as the channel's exit listener: code 243, then
                    // finish and process exit.
                    onExitSuccess(true);
                    mActivity.finish();
                    System.exit(0);
                }
            });
            builder.show();
        } catch (Exception e) {
            // If building or showing the dialog fails, the error is printed and the game keeps
            // running.
            e.printStackTrace();
        }
    }


    @Override
    public void setOnLogoutListener(SDKCallBackListener onLogoutListener) {
        // Needed before any channel logout or account switch, since onLogout calls this listener.
        this.mOnLogoutListener = onLogoutListener;
    }

    @Override
    public void setOnAuthenticationListener(SDKCallBackListener onAuthenticationListener) {

    }

    @Override
    public void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting daldaraSdkSetting) {

    }

    @Override
    public void showFloatView(Activity activity) {
        Log.d(TAG, "显示悬浮球");
    }

    @Override
    public void closeFloatView(Activity activity) {
        Log.d(TAG, "关闭悬浮球");
    }


    @Override
    public IPlatformSdkLifecycle getLifecycle() {
        // Returns null until initPlatformSdk has created the instance.
        return mPlatformLifecycleImpl;
    }

    @Override
    public String getPlatformName(Activity activity) {
        // Fixed names. The pay way code is this name with a suffix.
        return "yueyou";
    }

    @Override
    public String getPayWayCode(Activity activity) {
        return "yueyou_sdk";
    }

    @Override
    public boolean hasSplashPage() {
        // True makes PlatformInit wait for init code 1 before starting its own init.
        return true;
    }


    private void onInitSuccess() {
        // Uses the listener stored by initPlatformSdk, so RhPlatform's init listener must not fire
        // before that method sets it.
        mInitPlatformCallBackListener.callBack(1, "SDK初始化成功", false);
    }

    private void onInitFailure() {
        mInitPlatformCallBackListener.callBack(2, "SDK初始化失败", false);
    }

    private void onLoginSuccess(String userId) {

        // On an invalid uid, isValidUid reports code 5 itself, so only the success case is handled
        // here.
        if (isValidUid(userId)) {
            mLoginPlatformCallBackListener.callBack(3, userId, false);
        }

    }

    private void onLoginFailure() {
        mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
    }

    private void onPayComplete(boolean result) {
        if (result) {
            mPayPlatformCallBackListener.callBack(6, "支付成功", false);
        } else {
            mPayPlatformCallBackListener.callBack(9, "支付成功", false);
        }

    }

    private void onPayCancel() {
        mPayPlatformCallBackListener.callBack(7, "支付取消", false);
    }

    private void onPayFailure() {
        mPayPlatformCallBackListener.callBack(8, "支付失败", false);
    }

    private void onLogout() {

        // Uses the two-argument SDKCallBackListener form, with code 215 and no progress flag.
        mOnLogoutListener.callBack(215, "注销成功");
    }


    private void onExitSuccess(boolean isOk) {
        // Both callers pass true, so the game always receives 243.
        int code = -1;
        if (isOk) {
            code = 243;
        } else {
            code = 241;
        }
        mOnExitGameListener.callBack(code, "退出游戏");

    }


    private void showObject(Object object) {
        try {
            Map<String, String> data = new HashMap<>();

            for (Field field : object.getClass().getDeclaredFields()) {

                boolean fAccessible = field.isAccessible();

                try {
                    field.setAccessible(true);
                    String value = String.valueOf(field.get(object));
                    data.put(field.getName(), fmtNull(value));
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    field.setAccessible(fAccessible);
                }
            }
            Log.e(TAG, data.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private String fmtNull(String string) {
        return TextUtils.isEmpty(string) || TextUtils.equals(string, "null") ? "0" : string.trim();
    }

    private int fmtInt(String string) {
        string = fmtNull(string);
        if (string.matches("\\d+")) return Integer.parseInt(string);
        return 0;
    }

    private boolean isValidUid(String userId) {
        // Empty text or the literal "null" counts as no user.
        if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, "null")) {
            onLoginFailure();
            return false;
        } else {
            return true;
        }
    }
}
