/*
 * Accepts a coupon answer with code 0 and a non-empty result, then reads its popup into a
 * CouponDialogModel and keeps the float as raw JSON. The popup and each of its fields are
 * required, and a missing one makes parse throw JSONException. The float may be absent, which
 * leaves floatJson null.
 */
package com.mivaria.operate.coupon;

import com.mivaria.operate.support.network.ResponseModel;
import com.mivaria.operate.support.network.toolbox.JSONLint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of coupon-popup: the popup and, when the answer has one, the float. An empty model (no
 * popup, no float) stands for a failed fetch.
 */
public class CouponModel implements ResponseModel {
    public CouponDialogModel dialogModel;
    public JSONObject floatJson;

    @Override
    public boolean isSuccess(int statusCode, JSONObject jsonObject) {
        return new JSONLint()
                .same(0, "code")
                .notEmpty("result")
                .on(jsonObject);
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws when popup is missing, before dialogModel is created.
        JSONObject popup = jsonObject.getJSONObject("popup");
        dialogModel = new CouponDialogModel();
        JSONArray coupons = popup.getJSONArray("coupons");
        // Coupons keep the answer's order, and an empty array gives an empty list.
        for (int i = 0; i < coupons.length(); i++) {
            Coupon coupon = new Coupon();
            coupon.id = coupons.getJSONObject(i).getString("id");
            coupon.amount = coupons.getJSONObject(i).getInt("amount");
            dialogModel.coupons.add(coupon);
        }
        dialogModel.descText = popup.getString("desc_text");
        dialogModel.buttonText = popup.getString("button_text");
        dialogModel.buttonAction = popup.getString("button_action");
        dialogModel.descAction = popup.getString("desc_action");
        dialogModel.closeVisible = popup.getBoolean("close_visible");
        // optJSONObject gives null instead of throwing when float is missing or isn't an object.
        floatJson = jsonObject.optJSONObject("float");
    }

    public static class CouponDialogModel {
        public final List<Coupon> coupons = new ArrayList<>();
        public String descText;
        public String buttonText;
        // "close_get", "close_to_coupon", "close_to_mycoupon" 或 "jump-to-post-coupon"
        public String buttonAction;
        public String descAction;
        public boolean closeVisible;
    }

    public static class Coupon {
        public String id;
        public int amount;
    }
}
