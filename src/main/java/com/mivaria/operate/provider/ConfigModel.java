/*
 * Accepts a config answer with code 0 and a non-empty result, then copies its network, display,
 * im, statistics and user_center objects into the five nested holders. The holders are final and
 * built with the model, so they are never null, and parse only fills their fields. A missing
 * object or key makes a getter throw JSONException, which can leave earlier holders filled and
 * later ones at their defaults.
 */
package com.mivaria.operate.provider;

import com.mivaria.operate.support.network.ResponseModel;
import com.mivaria.operate.support.network.toolbox.JSONLint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session config. Every part must be present in the answer.
 */
public class ConfigModel implements ResponseModel {
    public final Network network = new Network();
    public final Display display = new Display();
    public final Im im = new Im();
    public final Statistics statistics = new Statistics();
    public final UserCenter userCenter = new UserCenter();

    @Override
    public boolean isSuccess(int statusCode, JSONObject jsonObject) {
        return new JSONLint()
                .same(0, "code")
                .notEmpty("result")
                .on(jsonObject);
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // getInt also accepts a numeric string and truncates a fractional number.
        network.restoreMs = jsonObject.getJSONObject("network").getInt("restore_ms");
        display.notchMode = jsonObject.getJSONObject("display").getString("notch_mode");
        im.enabled = jsonObject.getJSONObject("im").getBoolean("enabled");
        JSONObject statistics = jsonObject.getJSONObject("statistics");
        this.statistics.foregroundTick = statistics.getBoolean("foreground_tick");
        // getLong converts numeric strings too.
        this.statistics.periodSecs = statistics.getLong("period_secs");
        JSONObject userCenter = jsonObject.getJSONObject("user_center");
        this.userCenter.couponPage = userCenter.getString("coupon_page");
        this.userCenter.myCouponPage = userCenter.getString("my_coupon_page");
    }

    public static class Network {
        public int restoreMs;
    }

    public static class Display {
        // "1" 关闭刘海屏适配，"2" 打开，其他不变
        public String notchMode;
    }

    public static class Im {
        /**
         * false until parse reads im.enabled.
         */
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class Statistics {
        public boolean foregroundTick;
        public long periodSecs;
    }

    // 用户中心的页面地址
    public static class UserCenter {
        /**
         * Stored exactly as the answer gives them, with no check that they are URLs.
         */
        public String couponPage;
        public String myCouponPage;
    }
}
