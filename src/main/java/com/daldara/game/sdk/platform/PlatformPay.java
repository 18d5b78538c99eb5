/*
 * Creates a pay order on the user service and then pays it through the channel SDK or the SDK's
 * own cashier. platformPay(Activity) first sends a non-positive amount with no active channel
 * straight to the cashier page so the player can enter one. platformPay(Activity, float) posts the
 * order from SdkManager.payData, stores the order number back on payData, then goes to
 * payByPlatform or opens the cashier. isPlatformPay is asked both before the post and again in the
 * answer. onOrderFailure is the common exit when no order was made.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付：creates the order of SdkManager.payData on the user service ("/pay/order"), then pays it
 * through the channel SDK when the channel's account system is in use (a platform SDK and
 * lockLoginChannelStatus 2, as for login), otherwise through the SDK's own H5 cashier (SDKActivity,
 * position 2).
 * <p>
 * Game codes (SdkManager.getOnPayListener): 223 paid, msg = order number; 224 not paid (order
 * refused, cancelled, failed), msg = the reason.
 */
public class PlatformPay {

    /**
     * Intent extra keys under which the created order and its cashier URL are handed to
     * SDKActivity.
     */
    public static final String KEY_ORDER_NUM = "KEY_ORDER_NUM";
    public static final String KEY_PAY_URL = "KEY_PAY_URL";

    /**
     * There is one instance; the channel SDK set through setPlatformSdk is shared by every pay.
     */
    private static PlatformPay instance;

    private IPlatformSdk mPlatformSdk;
    private JsonObjectCoder mJsonObjectCoder = new JsonObjectCoder();

    private PlatformPay() {
    }

    public static PlatformPay getInstance() {
        if (instance == null) {
            instance = new PlatformPay();
        }
        return instance;
    }

    public void setPlatformSdk(IPlatformSdk platformSdk) {
        this.mPlatformSdk = platformSdk;
    }

    public void platformPay(Activity activity) {
        float money = SdkManager.payData.getMoney();
        // 原中心充值入口：金额由玩家填写，填写后再下单（PayGameUserEnterView）
        if (!isPlatformPay() && money <= 0) {
            // No order exists yet: the page gets only the amount, which is 0 or less, and places
            // the order itself once the player fills it in.
            Intent intent = new Intent(activity, SDKActivity.class);
            intent.putExtra("KEY_POSITION", 2);
            intent.putExtra("KEY_MONEY", money);
            SDKActivity.start(activity, intent);
            return;
        }
        // For example, 6.0 with no channel creates an order and then opens the cashier, while 0
        // with the channel active still creates an order, with money "0.0".
        platformPay(activity, money);
    }

    /**
     * Creates the order for this amount and pays it.
     */
    public void platformPay(final Activity activity, final float money) {
        final PayData payData = SdkManager.payData;
        Map<String, String> postMap = new HashMap<String, String>();
        // String.valueOf of a float always keeps a decimal part, so 6 is sent as "6.0".
        postMap.put("money", String.valueOf(money));
        postMap.put("productId", payData.getProductId());
        postMap.put("productName", payData.getProductName());
        postMap.put("productDec", payData.getProductDec());
        postMap.put("roleId", payData.getRoleId());
        postMap.put("roleName", payData.getRoleName());
        postMap.put("roleLevel", payData.getRoleLevel());
        postMap.put("serverId", payData.getServerId());
        postMap.put("serverName", payData.getServerName());
        postMap.put("extInfo", payData.getExtInfo());
        // The pay way comes from the channel SDK only on the channel path; the cashier path sends
        // an empty pay way.
        postMap.put("payWay", isPlatformPay() ? mPlatformSdk.getPayWayCode(activity) : "");

        // onFinish dismisses this dialog after success or failure, before any early return
        // matters.
        Utils.getInstance().showProgress(activity, "正在创建订单");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/pay/order"),
                new NewFetchSdkUrlParams(activity).fetchParams(postMap),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                        Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(new String(response), null);
                        // A status other than 200 and an undecodable body both end in
                        // onOrderFailure with the generic message.
                        if (statusCode != 200 || dataMap == null) {
                            onOrderFailure(activity, "下单失败，请重试");
                            return;
                        }
                        // Any status other than 1 means the order was refused, and the server's
                        // msg becomes the 224 reason.
                        if (Integer.parseInt(dataMap.get("status").toString()) != 1) {
                            onOrderFailure(activity, dataMap.get("msg").toString());
                            return;
                        }
                        String orderNum = dataMap.get("orderNum").toString();
                        // payByPlatform hands SdkManager.payData to the channel SDK, so the order
                        // number has to be on it before that call.
                        payData.setBoRanOrderNum(orderNum);
                        if (isPlatformPay()) {
                            payByPlatform(activity, orderNum);
                        } else {
                            // h5收银台
                            Intent intent = new Intent(activity, SDKActivity.class);
                            intent.putExtra("KEY_POSITION", 2);
                            intent.putExtra("KEY_MONEY", money);
                            intent.putExtra(KEY_ORDER_NUM, orderNum);
                            // payUrl is read only on the cashier path; the channel path never
                            // looks at it.
                            intent.putExtra(KEY_PAY_URL, dataMap.get("payUrl").toString());
                            SDKActivity.start(activity, intent);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        onOrderFailure(activity, "下单失败，请重试");
                    }

                    @Override
                    public void onFinish() {
                        Utils.getInstance().dissmissProgress();
                    }
                });
    }

    private void payByPlatform(Activity activity, final String orderNum) {
        DaldaRaSdkSetting setting = SdkManager.defaultSDK().getBoRanSdkSetting();
        mPlatformSdk.payPlatformSdk(activity, SdkManager.payData, setting, new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean isShowBrProgress) {
                // Codes other than 6, 7 and 8 are ignored, so the game gets no answer for them.
                switch (code) {
                    case 6: //支付成功
                        // On success the game gets the order number created above, not the
                        // channel's msg.
                        SdkManager.defaultSDK().getOnPayListener().callBack(223, orderNum);
                        break;
                    case 7: //支付取消
                    case 8: //支付失败
                        SdkManager.defaultSDK().getOnPayListener().callBack(224, msg);
                        break;
                }
            }
        });
    }

    private void onOrderFailure(Activity activity, String msg) {
        // The player sees the reason as a toast, and the game gets the same text with 224.
        Utils.getInstance().toast(activity, msg);
        SdkManager.defaultSDK().getOnPayListener().callBack(224, msg);
        // 原中心充值入口下单失败时，关闭其页面
        if (activity instanceof SDKActivity) {
            activity.finish();
        }
    }

    /**
     * The channel pays only when its account system is the one logged in (see PlatformLogin).
     */
    private boolean isPlatformPay() {
        // This is the same test PlatformLogin uses, so an order is paid by the channel only when
        // the channel's account is the one logged in.
        return mPlatformSdk != null
                && SdkManager.defaultSDK().getBoRanSdkSetting().getLockLoginChannelStatus() == 2;
    }
}
