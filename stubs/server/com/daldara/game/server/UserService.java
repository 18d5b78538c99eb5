package com.daldara.game.server;

import com.daldara.game.common.code.impl.MD5Decode;
import com.daldara.game.common.code.impl.MD5Encode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the game's user service on 127.0.0.1 (ephemeral port). It keeps accounts, sub-accounts
 * (trumpets), sms codes, roles and orders in memory and computes every answer from the request.
 * Every POST carries its parameters in the query string and a sign (md5 of the sorted k=v pairs joined
 * by & plus the appkey); an unknown appid or a bad sign answers status 0 "签名错误".
 * <p>
 * Paths served:
 * <ul>
 * <li>POST /init</li>
 * <li>POST /v2/login, /v2/register/auto, /v2/register/user_name</li>
 * <li>POST /v2/login/platform, /v2/phone/get_code, /v2/phone/login</li>
 * <li>POST /v2/user/trumpet_list, /v2/user/trumpet_add, /v2/user/trumpet_update, /v2/user/trumpet_enter</li>
 * <li>POST /v2/user/role</li>
 * <li>POST /user/bind_identify, /user/bind_phone/get_code, /user/bind_phone/auth</li>
 * <li>POST /pay/order, /pay/order_state</li>
 * <li>GET /pay/cashier?orderNum=... (the cashier's HTML page)</li>
 * </ul>
 */
public class UserService {

    private static final String[] INIT_KEYS = {"loginMode", "floatingMode", "splash_p", "splash_h",
            "downloadUrl", "forceUpdate", "bulletinUrl", "forceIdentify", "loginProtocolUrl", "loginPolicyUrl",
            "sdkTitle", "loginFbTips", "forgotPwdUrl", "simulatorRegister"};

    /**
     * Answers of /init, extras of the login answer and the switches of the service; a test may change them.
     */
    public final Map<String, Object> settings = new HashMap<String, Object>();

    /**
     * A test's own answer body for a path, sent as it is (status 200) in place of the service's answer.
     */
    public final Map<String, String> answers = new HashMap<String, String>();

    private final String appid;
    private final String appkey;
    private final HttpServer server;
    private final Random random = new Random();

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, Map<String, String>> roles = new HashMap<String, Map<String, String>>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private int nextId = 10001;

    private static class Account {
        String userId, account, password, userToken, phone, identify;
        final List<Trumpet> trumpets = new ArrayList<Trumpet>();
    }

    private static class Trumpet {
        String trumpetToken, remark, openId, token;
    }

    private static class Order {
        Map<String, String> params;
        boolean paid;
    }

    public UserService(String appid, String appkey) throws IOException {
        this.appid = appid;
        this.appkey = appkey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        settings.put("loginMode", 1);
        settings.put("floatingMode", 1);
        settings.put("splash_p", "");
        settings.put("splash_h", "");
        settings.put("downloadUrl", "");
        settings.put("forceUpdate", false);
        settings.put("bulletinUrl", "");
        settings.put("forceIdentify", false);
        settings.put("loginProtocolUrl", "");
        settings.put("loginPolicyUrl", "");
        settings.put("sdkTitle", "游戏中心");
        settings.put("loginFbTips", "");
        settings.put("forgotPwdUrl", "");
        settings.put("simulatorRegister", "0");
        settings.put("refuseInit", false);
        settings.put("gameName", "测试游戏");
        settings.put("bindPhoneUrl", "");
        settings.put("closeTrumpet", false);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL, e.g. http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last sms code "sent" to this phone, null when none. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The last role uploaded for this user id (account userId or sub-account openId), null when none. */
    public synchronized Map<String, String> role(String userId) {
        return roles.get(userId);
    }

    /** The parameters the order was created with, null for an unknown order. */
    public synchronized Map<String, String> order(String orderNum) {
        Order order = orders.get(orderNum);
        return order == null ? null : order.params;
    }

    /** Only this call makes an order paid (billing itself answers unpaid). */
    public synchronized void markPaid(String orderNum) {
        orders.get(orderNum).paid = true;
    }

    /** Creates an account as user-name register does; returns its userId. */
    public synchronized String addAccount(String name, String password) {
        return newAccount(name, password).userId;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        try {
            if ("/pay/cashier".equals(path)) {
                Order order = orders.get(params.get("orderNum"));
                reply(exchange, "text/html", order == null ? page("收银台", "订单不存在")
                        : page("收银台", "订单号：" + params.get("orderNum") + "<br>商品：" + order.params.get("productName")
                        + "<br>金额：" + order.params.get("money") + "<br>" + (order.paid ? "已支付" : "待支付")));
            } else if (answers.containsKey(path)) {
                reply(exchange, "application/json", answers.get(path));
            } else {
                reply(exchange, "application/json", answer(path, params).toString());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        if (!appid.equals(params.get("appid")) || !sign(params).equals(params.get("sign"))) {
            return fail("签名错误");
        }
        if ("/init".equals(path)) {
            if (Boolean.TRUE.equals(settings.get("refuseInit"))) {
                return fail("游戏暂停服务");
            }
            JSONObject result = ok("初始化成功");
            for (String key : INIT_KEYS) {
                result.put(key, settings.get(key));
            }
            return result;
        }
        if ("/v2/login".equals(path)) {
            Account account = accounts.get(params.get("userName"));
            if (account == null) {
                return fail("账号不存在");
            }
            if (!account.password.equals(password(params.get("userTemp")))) {
                return fail("密码错误");
            }
            return login(account, "登录成功");
        }
        if ("/v2/register/user_name".equals(path)) {
            if (accounts.containsKey(params.get("userName"))) {
                return fail("账号已存在");
            }
            return login(newAccount(params.get("userName"), password(params.get("userTemp"))), "注册成功");
        }
        if ("/v2/register/auto".equals(path)) {
            String name;
            do {
                name = "br" + (1000000 + random.nextInt(9000000));
            } while (accounts.containsKey(name));
            StringBuilder password = new StringBuilder();
            while (password.length() < 8) {
                password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
            }
            Account account = newAccount(name, password.toString());
            return login(account, "注册成功")
                    .put("gameToken", new MD5Encode().authEncode(account.password, "YOUR_AUTHCODE_KEY"))
                    .put("bindPhoneUrl", settings.get("bindPhoneUrl"));
        }
        if ("/v2/login/platform".equals(path)) {
            String uid = params.get("platformUid");
            if (uid == null || uid.isEmpty()) {
                return fail("渠道账号为空");
            }
            String name = params.get("platform") + "_" + uid;
            Account account = accounts.get(name);
            if (account == null) {
                account = newAccount(name, UUID.randomUUID().toString());
            }
            return login(account, "登录成功");
        }
        if ("/v2/phone/get_code".equals(path) || "/user/bind_phone/get_code".equals(path)) {
            smsCodes.put(params.get("phone"), String.valueOf(100000 + random.nextInt(900000)));
            return ok("验证码已发送");
        }
        if ("/v2/phone/login".equals(path)) {
            String phone = params.get("phone");
            if (!checkCode(phone, params.get("phoneCode"))) {
                return fail("验证码错误");
            }
            Account account = null;
            for (Account bound : accounts.values()) {
                if (phone.equals(bound.phone)) {
                    account = bound;
                }
            }
            if (account == null) {
                account = newAccount(phone, password(params.get("userTemp")));
                account.phone = phone;
            }
            return login(account, "登录成功");
        }

        // 以下接口需要登录用户
        Account user = null;
        for (Account account : accounts.values()) {
            if (account.userToken.equals(params.get("userToken"))) {
                user = account;
            }
        }
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        if ("/v2/user/trumpet_list".equals(path)) {
            JSONArray data = new JSONArray();
            for (Trumpet trumpet : user.trumpets) {
                data.put(trumpetJson(trumpet));
            }
            return ok("获取成功").put("data", data);
        }
        if ("/v2/user/trumpet_add".equals(path)) {
            return ok("小号创建成功").put("data", trumpetJson(newTrumpet(user, params.get("remark"))));
        }
        if ("/v2/user/role".equals(path)) {
            Map<String, String> role = new HashMap<String, String>();
            for (String key : new String[]{"roleId", "roleName", "roleLevel", "serverId", "serverName", "uploadType"}) {
                role.put(key, params.get(key));
            }
            roles.put(user.userId, role);
            Trumpet trumpet = trumpet(user, params.get("trumpetToken"));
            if (trumpet != null) {
                roles.put(trumpet.openId, role);
            }
            return ok("角色上报成功");
        }
        if ("/user/bind_identify".equals(path)) {
            String identify = params.get("identify");
            LocalDate birth;
            try {
                birth = LocalDate.parse(identify.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                return fail("身份证号码错误");
            }
            user.identify = identify;
            return ok("认证成功").put("age", Period.between(birth, LocalDate.now()).getYears());
        }
        if ("/user/bind_phone/auth".equals(path)) {
            if (!checkCode(params.get("phone"), params.get("phoneCode"))) {
                return fail("验证码错误");
            }
            user.phone = params.get("phone");
            return ok("绑定成功");
        }
        if ("/pay/order".equals(path)) {
            Order order = new Order();
            order.params = params;
            String orderNum = System.currentTimeMillis() + String.format("%04d", orders.size() + 1);
            orders.put(orderNum, order);
            return ok("下单成功").put("orderNum", orderNum)
                    .put("payUrl", url() + "/pay/cashier?orderNum=" + orderNum);
        }
        if ("/pay/order_state".equals(path)) {
            Order order = orders.get(params.get("orderNum"));
            if (order == null) {
                return fail("订单不存在");
            }
            return ok(order.paid ? "已支付" : "未支付").put("orderNum", params.get("orderNum")).put("paid", order.paid);
        }

        // 小号修改与登录
        Trumpet trumpet = trumpet(user, params.get("mTrumpetToken"));
        if (trumpet == null) {
            return fail("小号不存在");
        }
        if ("/v2/user/trumpet_update".equals(path)) {
            trumpet.remark = params.get("remark");
            return ok("修改成功");
        }
        if ("/v2/user/trumpet_enter".equals(path)) {
            trumpet.token = UUID.randomUUID().toString().replace("-", "");
            return ok("登录成功").put("data", new JSONObject().put("trumpetToken", trumpet.trumpetToken)
                    .put("openId", trumpet.openId).put("token", trumpet.token));
        }
        return fail("接口不存在");
    }

    /** Answer of every login and register path. */
    private JSONObject login(Account account, String msg) throws JSONException {
        JSONObject result = ok(msg).put("userId", account.userId).put("account", account.account)
                .put("gameName", settings.get("gameName")).put("userToken", account.userToken)
                .put("isBindPhone", String.valueOf(account.phone != null))
                .put("closeTrumpet", settings.get("closeTrumpet"));
        // 未绑定手机、未实名时才提示
        if (settings.get("phoneDialogTips") != null && account.phone == null) {
            result.put("phoneDialogTips", new JSONObject().put("linkUrl", settings.get("phoneDialogTips")));
        }
        if (settings.get("identifyDialogTips") != null && account.identify == null) {
            result.put("identifyDialogTips", new JSONObject().put("linkUrl", settings.get("identifyDialogTips")));
        }
        if (settings.get("floatingList") != null) {
            result.put("floatingList", new JSONArray((List<?>) settings.get("floatingList")));
        }
        return result;
    }

    private Account newAccount(String name, String password) {
        Account account = new Account();
        account.userId = String.valueOf(nextId++);
        account.account = name;
        account.password = password;
        account.userToken = UUID.randomUUID().toString().replace("-", "");
        accounts.put(name, account);
        // 每个账号自带一个小号
        newTrumpet(account, name);
        return account;
    }

    private Trumpet newTrumpet(Account account, String remark) {
        Trumpet trumpet = new Trumpet();
        trumpet.trumpetToken = UUID.randomUUID().toString().replace("-", "");
        trumpet.remark = remark;
        trumpet.openId = account.userId + "_" + (account.trumpets.size() + 1);
        account.trumpets.add(trumpet);
        return trumpet;
    }

    private Trumpet trumpet(Account account, String trumpetToken) {
        for (Trumpet trumpet : account.trumpets) {
            if (trumpet.trumpetToken.equals(trumpetToken)) {
                return trumpet;
            }
        }
        return null;
    }

    private JSONObject trumpetJson(Trumpet trumpet) throws JSONException {
        return new JSONObject().put("trumpetToken", trumpet.trumpetToken).put("remark", trumpet.remark);
    }

    private boolean checkCode(String phone, String code) {
        return code != null && code.equals(smsCodes.remove(phone));
    }

    /** The password in userTemp; the client encodes with one of two keys. */
    private String password(String userTemp) {
        String password = new MD5Decode().authcodeDecode(userTemp, "YOUR_AUTH_KEY");
        if ("".equals(password)) {
            password = new MD5Decode().authcodeDecode(userTemp, "YOUR_AUTHCODE_KEY");
        }
        return password;
    }

    private String sign(Map<String, String> params) {
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                source.append(source.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        source.append(appkey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(source.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("status", 1).put("msg", msg);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("status", 0).put("msg", msg);
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
