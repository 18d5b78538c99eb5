/*
 * Turns the JSON text of the /init answer into a UserInitRes field by field, with defaults for
 * anything missing.
 */
package com.daldara.game.sdk.data;

import com.daldara.game.sdk.data.bean.UserInitRes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the SDK server's answers into beans.
 */
public class JsonDataParser {

    /**
     * Parses the "/init" answer. Returns null when the text is not a JSON object.
     */
    public static UserInitRes userInitInfoParser(String json) {
        try {
            JSONObject object = new JSONObject(json);
            UserInitRes res = new UserInitRes();
            // A missing number reads as 0 and a missing flag as false, so an answer without status
            // is not a success.
            res.setStatus(object.optInt("status"));
            res.setMsg(optString(object, "msg"));
            res.setLoginMode(object.optInt("loginMode"));
            res.setFloatingMode(object.optInt("floatingMode"));
            res.setSplash_p(optString(object, "splash_p"));
            res.setSplash_h(optString(object, "splash_h"));
            res.setDownloadUrl(optString(object, "downloadUrl"));
            res.setForceUpdate(object.optBoolean("forceUpdate"));
            res.setBulletinUrl(optString(object, "bulletinUrl"));
            res.setForceIdentify(object.optBoolean("forceIdentify"));
            res.setLoginProtocolUrl(optString(object, "loginProtocolUrl"));
            res.setLoginPolicyUrl(optString(object, "loginPolicyUrl"));
            res.setSdkTitle(optString(object, "sdkTitle"));
            res.setLoginFbTips(optString(object, "loginFbTips"));
            res.setForgotPwdUrl(optString(object, "forgotPwdUrl"));
            res.setSimulatorRegister(optString(object, "simulatorRegister"));
            return res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // JSON null 当作空串，不当作 "null"
    private static String optString(JSONObject object, String name) {
        // Missing keys also count as null here, so every string field of the result is non-null.
        // Example: {"status":1} yields msg "" and bulletinUrl "".
        return object.isNull(name) ? "" : object.optString(name);
    }
}
