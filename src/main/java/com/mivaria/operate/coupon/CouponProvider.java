/*
 * A singleton that loads the coupon popup model by posting the device map to the coupon-popup
 * endpoint, with the user's token in the mtoken header. It keeps the result together with the
 * token that fetched it. After the first reply, getCouponModel is never null: a failure stores an
 * empty CouponModel. Before that reply it returns null.
 */
package com.mivaria.operate.coupon;

import android.text.TextUtils;

import com.mivaria.operate.provider.ApiProvider;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.ChainedMap;
import com.mivaria.operate.support.network.Request;

import java.util.Objects;

public class CouponProvider {
    public static final String popupUrl = ApiProvider.BASE_URL + "coupon-popup";

    public static final CouponProvider instance = new CouponProvider();

    /**
     * Both fields are set only when a reply arrives.
     */
    public boolean loaded;
    public String token;

    public CouponModel couponModel;

    public void refresh() {
        final String currentToken = OperateProvider.getInstance().getUserProvider().getUserInfo().getToken();
        // Say the model was loaded with token "a". A current token "b" fetches again, while "a" or
        // an empty token returns early. Because loaded changes only in the callback, each call
        // made before the first reply posts a new request.
        if (loaded && (TextUtils.isEmpty(currentToken) || Objects.equals(token, currentToken))) {
            // 已经获取过优惠券，且当前用户未登录，或当前用户与之前获取的优惠券的用户一致，则无需重新获取
            return;
        }
        ChainedMap<String, String> params = OperateProvider.getInstance().getDeviceMap();
        Request.post().api(popupUrl).header("mtoken", currentToken)
                .body(params).execute(CouponModel.class, new AlListener<CouponModel>() {
            @Override
            public void onFinished(AlResult<CouponModel> alResult) {
                // These are set whether or not the request succeeds, so a failed load is not
                // retried for the same token.
                loaded = true;
                token = currentToken;
                if (alResult.success()) {
                    couponModel = alResult.data();
                    // NewCoupon is told only after the new model has been stored.
                    NewCoupon.onCouponsLoaded();
                } else {
                    couponModel = new CouponModel();
                }
            }
        });
    }

    public CouponModel getCouponModel() {
        return couponModel;
    }

    public static CouponProvider getInstance() {
        return instance;
    }

}
