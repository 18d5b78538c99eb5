/*
 * Finishes a login: it saves the account and its encoded password, adds own-account logins to the
 * history, and passes the JSON login message to the caller's listener. The listener is called last
 * and runs on the caller's thread.
 */
package com.daldara.game.sdk.task.liulian;

import android.app.Activity;

import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.code.impl.MD5Encode;
import com.daldara.game.sdk.data.LoginHistoryService;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.Utils;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录完成后的处理: keeps the logged-in account (UserCookies, login history) and hands back the
 * login message, {"msg":"登录成功","userId":..,"account":..}.
 */
public class LoginComplete {
    private static LoginComplete instance;

    private LoginComplete() {
    }

    /**
     * It is synchronized so that callers on different threads all get one instance.
     */
    public static synchronized LoginComplete getInstance() {
        if (instance == null) {
            instance = new LoginComplete();
        }
        return instance;
    }

    /**
     * @param isPlatformLogin true for a platform (channel) login: there is no password, so the
     *                        account is not added to the login history
     */
    public void onCompletes(Activity activity, LoginData loginData, boolean isPlatformLogin,
                            OnHandleCompleteListener listener) {
        String deviceId = Utils.getInstance().getDeviceId(activity);
        // An own login's password is stored encoded with this device's id, so the stored value can
        // only be used on this device.
        String pwd = isPlatformLogin ? "" : new MD5Encode().authEncode(loginData.getPassword(), deviceId);
        UserCookies.getInstance(activity).saveUserInfo(loginData.getAccount(), pwd);
        if (!isPlatformLogin) {
            try {
                // A JSONException from the history is only printed; the login still completes and
                // the listener is still called.
                new LoginHistoryService(activity).add(loginData.getAccount(), pwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, String> msgMap = new HashMap<>();
        msgMap.put("msg", "登录成功");
        msgMap.put("userId", loginData.getUserId());
        msgMap.put("account", loginData.getAccount());
        // The listener is reached even when saving the history failed, so the game always receives
        // its login message.
        listener.onHandleComplete(new JsonObjectCoder().encode(msgMap, null));
    }

    public interface OnHandleCompleteListener {
        void onHandleComplete(String msg);
    }
}
