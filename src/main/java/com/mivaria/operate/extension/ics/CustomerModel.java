/*
 * Holds the customer-service configuration returned by the config request. isSuccess accepts a
 * response only when its code is 0 and result is not empty. parse then fills the public fields
 * from the customer object and its nested config object.
 */
package com.mivaria.operate.extension.ics;

import com.mivaria.operate.support.network.ResponseModel;
import com.mivaria.operate.support.network.toolbox.JSONLint;

import org.json.JSONObject;

class CustomerModel implements ResponseModel {
    public String enterUrl;             // 客服入口地址
    public String title;                // 标题
    public String orientation;          // 屏幕方向，port为竖屏
    public int     navigation;          // 导航栏样式
    public boolean is54kf;              // 是否是54客服

    @Override
    public boolean isSuccess(int statusCode, JSONObject jsonObject) {
        return new JSONLint()
                .same(0, "code")
                .notEmpty("result")
                .on(jsonObject);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        JSONObject customer = jsonObject.optJSONObject("customer");
        // With no customer object, parse sets nothing and every field keeps its current value; on
        // a new instance that means null strings, 0 navigation and false.
        if (customer != null) {
            enterUrl = customer.optString("enter_url");

            JSONObject config = customer.optJSONObject("config");
            // A missing config object leaves title, orientation and navigation unset while
            // enterUrl and is54kf are still read.
            if (config != null) {
                title = config.optString("title");
                orientation = config.optString("orientation");
                navigation = config.optInt("navigation");
            }

            // The flag is read as a string and only the exact value "1" sets it; a missing key
            // falls back to "0", so false.
            is54kf = customer.optString("is_54kf", "0").equals("1");
        }
    }

    public CustomerModel() {
    }

    @Override
    public String toString() {
        return "CustomerModel{" +
                "enter_url='" + enterUrl + '\'' +
                ", title='" + title + '\'' +
                ", orientation='" + orientation + '\'' +
                ", navigation=" + navigation +
                ", is_54kf=" + is54kf +
                '}';
    }
}
