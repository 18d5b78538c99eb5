package com.mivaria.operate.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of the operate API that com.mivaria.operate talks to (base URL = application
 * meta-data THEE_ApiUrl = url()). Plain HTTP on 127.0.0.1, ephemeral port. Every path takes a
 * form POST whose field "device" is the device JSON, and answers
 * {"code":0,"message":"成功","result":{...}}, or a non-zero code with a message.
 * A request without a device JSON answers code 1.
 * Paths:
 * - POST /config: the session config (ConfigProvider), computed from the settings:
 *   result {network:{restore_ms: restoreMs}, display:{notch_mode: notchMode}, im:{enabled: imEnabled},
 *   statistics:{foreground_tick: foregroundTick, period_secs: periodSecs},
 *   user_center:{coupon_page: url() + "user-center/coupon", my_coupon_page: url() + "user-center/my-coupon"}}
 *   (page addresses for the user center's web view; the stand-in serves no pages);
 *   "refuse" = true answers code 1 "配置获取失败".
 * - POST /coupon-popup (CouponProvider), header mtoken = the user token: the coupons given to that
 *   token (giveCoupon) as result {popup:{coupons:[{id, amount}], desc_text: "N 张优惠券，共 T 元",
 *   button_text: couponButtonText, button_action: couponButtonAction, desc_action: couponDescAction,
 *   close_visible: couponCloseVisible}, float:{text: "优惠券 N 张"}}, the float only when couponFloat
 *   is true. No token answers code 1 "未登录", a token without coupons code 1 "暂无优惠券".
 * - POST /conf (CustomerProvider), field func = "customer", token = the user token: result
 *   {customer:{enter_url: url() + "customer/54?token=.." or url() + "customer/feedback?token=..",
 *   is_54kf: customer54 ? "1" : "0", config:{title: customerTitle, orientation: customerOrientation,
 *   navigation: customerNavigation}}}; "refuseConf" = true answers code 1 "客服已关闭",
 *   another func code 1 "未知功能".
 * Every call of these two is recorded in calls as "path token" (the mtoken header of coupon-popup,
 * the token field of conf).
 * The settings are public: a test or the example changes them before the request. shared() is the
 * process's one stand-in (ApiProvider reads its base URL once); reset() restores the starting
 * settings and drops the given coupons and the recorded calls.
 */
public class OperateApi {
    public static OperateApi shared;

    public final Map<String, Object> settings = new HashMap<>();
    public final Map<String, JSONArray> coupons = Collections.synchronizedMap(new HashMap<String, JSONArray>());
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public final HttpServer server;

    public static synchronized OperateApi shared() throws IOException {
        if (shared == null) {
            shared = new OperateApi();
        }
        return shared;
    }

    public OperateApi() throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", new Api() {
            @Override
            JSONObject answer(Map<String, String> form, Headers headers) throws JSONException {
                if (Boolean.TRUE.equals(settings.get("refuse"))) {
                    return reply(1, "配置获取失败", null);
                }
                return reply(0, "成功", new JSONObject()
                        .put("network", new JSONObject().put("restore_ms", settings.get("restoreMs")))
                        .put("display", new JSONObject().put("notch_mode", settings.get("notchMode")))
                        .put("im", new JSONObject().put("enabled", settings.get("imEnabled")))
                        .put("statistics", new JSONObject()
                                .put("foreground_tick", settings.get("foregroundTick"))
                                .put("period_secs", settings.get("periodSecs")))
                        .put("user_center", new JSONObject()
                                .put("coupon_page", url() + "user-center/coupon")
                                .put("my_coupon_page", url() + "user-center/my-coupon")));
            }
        });
        server.createContext("/coupon-popup", new Api() {
            @Override
            JSONObject answer(Map<String, String> form, Headers headers) throws JSONException {
                String token = String.valueOf(headers.getFirst("mtoken"));
                calls.add("coupon-popup " + token);
                if (token.isEmpty()) {
                    return reply(1, "未登录", null);
                }
                JSONArray given = coupons.get(token);
                if (given == null) {
                    return reply(1, "暂无优惠券", null);
                }
                int total = 0;
                for (int i = 0; i < given.length(); i++) {
                    total += given.getJSONObject(i).getInt("amount");
                }
                JSONObject result = new JSONObject().put("popup", new JSONObject()
                        .put("coupons", given)
                        .put("desc_text", given.length() + " 张优惠券，共 " + total + " 元")
                        .put("button_text", settings.get("couponButtonText"))
                        .put("button_action", settings.get("couponButtonAction"))
                        .put("desc_action", settings.get("couponDescAction"))
                        .put("close_visible", settings.get("couponCloseVisible")));
                if (Boolean.TRUE.equals(settings.get("couponFloat"))) {
                    result.put("float", new JSONObject().put("text", "优惠券 " + given.length() + " 张"));
                }
                return reply(0, "成功", result);
            }
        });
        server.createContext("/conf", new Api() {
            @Override
            JSONObject answer(Map<String, String> form, Headers headers) throws JSONException {
                String token = String.valueOf(form.get("token"));
                calls.add("conf " + token);
                if (Boolean.TRUE.equals(settings.get("refuseConf"))) {
                    return reply(1, "客服已关闭", null);
                }
                if (!"customer".equals(form.get("func"))) {
                    return reply(1, "未知功能", null);
                }
                boolean is54 = Boolean.TRUE.equals(settings.get("customer54"));
                return reply(0, "成功", new JSONObject().put("customer", new JSONObject()
                        .put("enter_url", url() + (is54 ? "customer/54" : "customer/feedback") + "?token=" + token)
                        .put("is_54kf", is54 ? "1" : "0")
                        .put("config", new JSONObject()
                                .put("title", settings.get("customerTitle"))
                                .put("orientation", settings.get("customerOrientation"))
                                .put("navigation", settings.get("customerNavigation")))));
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Back to the settings it starts with, no coupons given and no calls recorded.
     */
    public void reset() {
        settings.put("notchMode", "2");
        settings.put("imEnabled", true);
        settings.put("periodSecs", 60);
        settings.put("foregroundTick", true);
        settings.put("restoreMs", 5000);
        settings.put("refuse", false);
        settings.put("couponButtonText", "立即领取");
        settings.put("couponButtonAction", "close_get");
        settings.put("couponDescAction", "close_to_mycoupon");
        settings.put("couponCloseVisible", true);
        settings.put("couponFloat", true);
        settings.put("customer54", true);
        settings.put("customerTitle", "");
        settings.put("customerOrientation", "land");
        settings.put("customerNavigation", 1);
        settings.put("refuseConf", false);
        coupons.clear();
        calls.clear();
    }

    /**
     * Gives the user of token a coupon, shown by the next coupon-popup of that token.
     */
    public void giveCoupon(String token, String id, int amount) throws JSONException {
        JSONArray given = coupons.get(token);
        if (given == null) {
            given = new JSONArray();
            coupons.put(token, given);
        }
        given.put(new JSONObject().put("id", id).put("amount", amount));
    }

    static JSONObject reply(int code, String message, JSONObject result) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        if (result != null) {
            answer.put("result", result);
        }
        return new JSONObject(answer);
    }

    /**
     * Reads the form, checks its device JSON and writes the answer of a path.
     */
    abstract static class Api implements HttpHandler {
        abstract JSONObject answer(Map<String, String> form, Headers headers) throws JSONException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> form = form(exchange.getRequestBody());
            JSONObject answer;
            try {
                new JSONObject(String.valueOf(form.get("device")));
                answer = answer(form, exchange.getRequestHeaders());
            } catch (JSONException e) {
                answer = reply(1, "设备信息错误: " + e.getMessage(), null);
            }
            send(exchange, answer.toString().getBytes("UTF-8"));
        }

        static void send(HttpExchange exchange, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }

        static Map<String, String> form(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : bytes.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return form;
        }
    }
}
