/*
 * Shows the cashier page for one order inside a CommonWebView and takes over the back key. The
 * first back release stops the page and posts the order number to "/pay/order_state". The game's
 * pay listener gets 223 with the order number when the answer has status 1 and paid true, and 224
 * with a message in every other case, including a failed request. onFinish then removes and
 * destroys the web view and finishes the activity.
 */
package com.daldara.game.sdk.view.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.platform.PlatformPay;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.view.CommonWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * h5收银台：loads the order's payUrl. When the player leaves the cashier with the back key, the order
 * state is asked ("/pay/order_state") and the game gets 223 with the order number if it is paid, 224
 * otherwise; then the activity finishes.
 */
public class PayWebView extends FrameLayout {

    private Activity mActivity;
    /**
     * Read from the extras and used twice: as orderNum in the state query and as the message of a
     * 223 callback.
     */
    private String mOrderNum;

    private CommonWebView mWebView;
    /**
     * Set on the first leave, so repeated back presses send only one state query.
     */
    private boolean isLeaving = false;

    private JsonObjectCoder mJsonObjectCoder = new JsonObjectCoder();

    public PayWebView(Activity activity, Bundle extras) {
        super(activity);
        mActivity = activity;
        mOrderNum = extras.getString(PlatformPay.KEY_ORDER_NUM);

        mWebView = new CommonWebView(activity, extras.getString(PlatformPay.KEY_PAY_URL));
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 获取焦点，返回键才会先到这里
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up, so neither the web view nor the activity handles
        // it; the query starts only on the up event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                leaveCashier();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 离开收银台，查询订单状态后回调游戏
     */
    private void leaveCashier() {
        if (isLeaving) {
            return;
        }
        isLeaving = true;
        // Stops the page while the state query runs.
        mWebView.stopLoading();
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("orderNum", mOrderNum);
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/pay/order_state"),
                new NewFetchSdkUrlParams(mActivity).fetchParams(postMap),
                new SdkAsyncHttpStandardResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                        Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(new String(response), null);
                        // Counts as paid only when all four checks hold. Boolean.parseBoolean is
                        // true only for "true", ignoring case, so a missing-looking value such as
                        // "1" reads as not paid.
                        if (statusCode == 200 && dataMap != null
                                && Integer.parseInt(dataMap.get("status").toString()) == 1
                                && Boolean.parseBoolean(dataMap.get("paid").toString())) {
                            SdkManager.defaultSDK().getOnPayListener().callBack(223, mOrderNum);
                        } else {
                            // Uses the server's msg when the body decoded, and a fixed text
                            // otherwise.
                            SdkManager.defaultSDK().getOnPayListener().callBack(224,
                                    dataMap == null ? "支付未完成" : dataMap.get("msg").toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        // A failed request is reported as not paid.
                        SdkManager.defaultSDK().getOnPayListener().callBack(224, "支付未完成");
                    }

                    @Override
                    public void onFinish() {
                        // The web view is removed from this layout before destroy(), and the
                        // activity closes afterwards.
                        removeView(mWebView);
                        mWebView.destroy();
                        mActivity.finish();
                    }
                });
    }
}
