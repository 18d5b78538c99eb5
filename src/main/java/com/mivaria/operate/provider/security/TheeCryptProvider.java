/*
 * Reads the stored secret and, when it is missing or empty, makes a new one as the md5 hex of a
 * random UUID and stores it, so the value stays the same across launches.
 */
package com.mivaria.operate.provider.security;

import android.text.TextUtils;

import com.mivaria.operate.support.data.ResultListenerIS;
import com.mivaria.operate.support.persist.SdkPreference;
import com.mivaria.operate.support.security.Sign;

import java.util.UUID;

/**
 * The SDK's secret key: made once per install and kept in SdkPreference.
 */
public class TheeCryptProvider {
    public static final String KEY_SECRET = "crypt_secret";

    public String secret;

    public void init(ResultListenerIS listener) {
        secret = SdkPreference.get(KEY_SECRET, "");
        if (TextUtils.isEmpty(secret)) {
            secret = Sign.md5(UUID.randomUUID().toString());
            SdkPreference.set(KEY_SECRET, secret);
        }
        // The listener hears code 0 on every call, before init returns.
        listener.onResult(0, "ok");
    }
}
