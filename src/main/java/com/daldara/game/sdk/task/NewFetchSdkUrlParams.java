/*
 * Builds the common parameters of every request to the user service, adds the request's own
 * parameters, and signs the result. The sign is computed last, over every other key, so it never
 * covers itself.
 */
package com.daldara.game.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 公共请求参数: appid, channel, sdkVersion, deviceId, the logged-in userToken and trumpetToken, and
 * the sign = md5(k1=v1&k2=v2... sorted by key, followed by the appkey).
 */
public class NewFetchSdkUrlParams {
    private Context mContext;

    public NewFetchSdkUrlParams(Context context) {
        this.mContext = context;
    }

    /**
     * @param extra 接口自己的参数，可以为 null；与公共参数同名时以它为准
     */
    public Map<String, String> fetchParams(Map<String, String> extra) {
        DaldaRaSdkSetting setting = SdkManager.defaultSDK().getBoRanSdkSetting();
        // Insertion order does not matter here, because sign sorts the keys before joining them.
        Map<String, String> params = new HashMap<>();
        params.put("appid", setting.getAppid());
        params.put("channel", SdkManager.getChannel());
        params.put("sdkVersion", String.valueOf(SdkManager.SDK_VERSION_CODE));
        params.put("deviceId", Utils.getInstance().getDeviceId(mContext));
        String userToken = LoginDataContainer.getInstance().getUserToken();
        // An empty token is left out altogether rather than sent blank, so before login neither
        // key appears and neither is signed.
        if (!TextUtils.isEmpty(userToken)) {
            params.put("userToken", userToken);
        }
        String trumpetToken = LoginDataContainer.getInstance().getTrumpetToken();
        if (!TextUtils.isEmpty(trumpetToken)) {
            params.put("trumpetToken", trumpetToken);
        }
        if (extra != null) {
            // putAll runs after the common keys, so an extra key with the same name replaces the
            // common value.
            params.putAll(extra);
        }
        params.put("sign", sign(params, setting.getAppkey()));
        return params;
    }

    private static String sign(Map<String, String> params, String appkey) {
        StringBuilder source = new StringBuilder();
        // The TreeMap sorts keys in String order, so {channel=x, appid=1} with appkey "k" is
        // signed as "appid=1&channel=xk"; the appkey follows with no separator.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (source.length() > 0) source.append('&');
            source.append(entry.getKey()).append('=').append(entry.getValue());
        }
        source.append(appkey);
        try {
            StringBuilder hex = new StringBuilder();
            // The UTF-8 bytes are hashed to a 16-byte MD5 digest, which gives 32 lowercase hex
            // characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(source.toString().getBytes("UTF-8"))) {
                // Masking with 0xff turns a negative byte into 0–255, so -1 becomes "ff" and not a
                // sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this is thrown only if the
            // runtime breaks that rule.
            throw new IllegalStateException(e);
        }
    }
}
