/*
 * Gathers the SDK's shared helpers behind one lazily created instance that login, pay and other
 * screens call: logging, a network check, toasts, a single waiting dialog, input checks, the
 * device id, an emulator check and an age-to-code mapping. Each input check shows its own toast
 * and returns false on the first rule it breaks, so a caller only has to return when the result is
 * false. The instance also keeps the platform flag and the IdInfo, which are set once and then
 * printed with each traced event. The current progress dialog is held here so that showProgress
 * and dissmissProgress always act on the same dialog.
 */
package com.daldara.game.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldara.game.sdk.R;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.deviceid.bean.IdInfo;

import java.util.UUID;

/**
 * SDK 工具: logs, network check, toasts, the progress dialog, input checks and the device id.
 */
public class Utils {
    /**
     * A preferences file of its own, separate from "br_sdk_preferences", holding only the device
     * id under KEY_DEVICE_ID.
     */
    private static final String PREFERENCES_NAME = "br_device";
    private static final String KEY_DEVICE_ID = "deviceId";
    /**
     * 绑定手机提示框的 "不再提示" 类型（UserCookies.setNotShowTipsDialog）
     */
    private static final int TIPS_TYPE_BIND_PHONE = 1;

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static Utils instance;

    private boolean mHasPlatformSdk;
    private IdInfo mIdInfo;
    /**
     * The one waiting dialog currently owned by this helper; null when none is shown.
     */
    private Dialog mProgressDialog;

    private Utils() {
    }

    /**
     * The method is synchronized, so the null check and the creation happen as one step and two
     * threads cannot each make an instance.
     */
    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void showTesterLog(String tag, Object value) {
        Log.i(SdkManager.DaldaRaSdkTag, tag + ": " + value);
    }

    public void setPlatformSdk(boolean hasPlatformSdk) {
        this.mHasPlatformSdk = hasPlatformSdk;
    }

    public void setInformation(IdInfo idInfo) {
        this.mIdInfo = idInfo;
        showTesterLog("idInfo", idInfo);
    }

    /**
     * 统计事件: no statistics server is known, so the event is only logged.
     */
    public void traceFunction(String event) {
        // mIdInfo is null until setInformation has been called; string concatenation then prints
        // "null" instead of failing.
        showTesterLog("trace", event + ", platformSdk=" + mHasPlatformSdk + ", " + mIdInfo);
    }

    /**
     * True when the text is null or empty (the value is not set).
     */
    public boolean isEntity(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Checks that a network is connected; tells the user when it is not.
     */
    public boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so the null check and
        // isConnected together cover both "no network" and "network not connected yet".
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        toast(context, "网络不可用，请检查网络设置");
        return false;
    }

    public void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the SDK's waiting dialog with the message; one at a time.
     */
    public void showProgress(Activity activity, String msg) {
        // Closes any earlier dialog first, so a second call replaces the first instead of leaving
        // two on screen.
        dissmissProgress();
        View view = View.inflate(activity, R.layout.br_layout_progress, null);
        ((TextView) view.findViewById(R.id.brMessage)).setText(msg);
        mProgressDialog = new Dialog(activity, R.style.br_dialog_waiting);
        mProgressDialog.setContentView(view);
        // The back key cannot close it; only dissmissProgress (or a later showProgress) removes
        // it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void dissmissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The field is cleared even when the dialog was no longer showing, so a dialog closed some
        // other way is never reused.
        mProgressDialog = null;
    }

    public boolean formatRealName(Context context, String realName) {
        if (TextUtils.isEmpty(realName)) {
            toast(context, "请输入真实姓名");
            return false;
        }
        // Accepts 2 to 20 characters, each a CJK ideograph, a Latin letter or the middle dot: "张三"
        // passes, "张" is too short, and "张3" fails on the digit.
        if (!realName.matches("[\\u4e00-\\u9fa5A-Za-z·]{2,20}")) {
            toast(context, "请输入正确的真实姓名");
            return false;
        }
        return true;
    }

    public boolean formatIdentify(Context context, String identify) {
        if (TextUtils.isEmpty(identify)) {
            toast(context, "请输入身份证号码");
            return false;
        }
        // Checks the shape only: 17 digits, then a digit or X/x. For example "11010519491231002X"
        // passes; the check digit itself is not computed.
        if (!identify.matches("\\d{17}[\\dXx]")) {
            toast(context, "请输入正确的18位身份证号码");
            return false;
        }
        return true;
    }

    /**
     * 登录账号: 4-20 letters, digits or underscores (phone numbers included).
     */
    public boolean formatUser(Context context, String user) {
        if (TextUtils.isEmpty(user)) {
            toast(context, "请输入账号");
            return false;
        }
        // For example "abc" fails on length, while "13800138000" and "user_01" pass.
        if (!user.matches("[A-Za-z0-9_]{4,20}")) {
            toast(context, "账号格式不正确");
            return false;
        }
        return true;
    }

    public boolean formatPass(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            toast(context, "请输入密码");
            return false;
        }
        // \S allows any character except whitespace, including symbols: "abc123!" passes, and "abc
        // 123" fails because of the space.
        if (!password.matches("\\S{6,20}")) {
            toast(context, "密码为6-20位字符，不能有空格");
            return false;
        }
        return true;
    }

    /**
     * 注册账号: 6-20 letters, digits or underscores, beginning with a letter.
     */
    public boolean formatUserName(Context context, String userName) {
        if (TextUtils.isEmpty(userName)) {
            toast(context, "请输入账号");
            return false;
        }
        // One letter plus 5 to 19 more characters gives 6 to 20 in total: "a12345" passes, while
        // "1abcde" fails on its first character.
        if (!userName.matches("[A-Za-z][A-Za-z0-9_]{5,19}")) {
            toast(context, "账号为6-20位字母、数字或下划线，以字母开头");
            return false;
        }
        return true;
    }

    public boolean formatPhonePassword(Context context, String password) {
        // A phone-login password follows the same rules as a user-name login password.
        return formatPass(context, password);
    }

    public boolean formatRePassword(Context context, String password, String rePassword) {
        // Compares the two strings only and does not check the format; TextUtils.equals treats two
        // nulls as equal.
        if (!TextUtils.equals(password, rePassword)) {
            toast(context, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    public boolean formatPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            toast(context, "请输入手机号码");
            return false;
        }
        // Exactly 11 digits with a leading 1, e.g. "13800138000"; a leading "+86" or spaces fail.
        if (!phone.matches("1\\d{10}")) {
            toast(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    public boolean formatPhoneCode(Context context, String phoneCode) {
        if (TextUtils.isEmpty(phoneCode)) {
            toast(context, "请输入验证码");
            return false;
        }
        // 4 to 6 digits, so "1234" and "123456" pass and "12345a" fails.
        if (!phoneCode.matches("\\d{4,6}")) {
            toast(context, "请输入正确的验证码");
            return false;
        }
        return true;
    }

    /**
     * The device's id, the same on every call: ANDROID_ID, or a generated one when the device
     * gives none. It is kept on first use.
     */
    public String getDeviceId(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, "");
        // The lookup order is the stored value, then ANDROID_ID, then a random UUID. The first
        // non-empty one is stored, so later calls return it without asking the system again.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                // A UUID with its dashes removed is 32 hex characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            // apply() writes to disk in the background, but the preferences object sees the new
            // value at once, so a call right after this one already finds it.
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public boolean isRunningInEmulator(Context context) {
        // Any single match among these build properties counts as an emulator.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    /**
     * Whether to offer binding a phone after login: not when the user chose "don't show again".
     */
    public boolean showBindPhone(Activity activity) {
        return !UserCookies.getInstance(activity).isNotShowTipsDialog(TIPS_TYPE_BIND_PHONE);
    }

    /**
     * The real-name result for the game (code 10): "1" under 8, "2" 8 to 15, "3" 16 to 17,
     * "4" adult. ("4" is also what a platform without real-name sends; "0" means not verified.)
     */
    public static String formatAgeMsg(int age) {
        // Boundaries traced: 7 gives "1", 8 and 15 give "2", 16 and 17 give "3", and 18 or more
        // gives "4". A negative age also falls into "1".
        if (age < 8) return "1";
        if (age < 16) return "2";
        if (age < 18) return "3";
        return "4";
    }
}
