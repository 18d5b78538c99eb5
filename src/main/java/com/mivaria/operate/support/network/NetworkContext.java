package com.mivaria.operate.support.network;

import com.android.volley.DefaultRetryPolicy;

/**
 * Network settings shared by every Request.
 */
public class NetworkContext {
    /**
     * How long a request waits for its answer, in ms; the config sets it.
     */
    public static int restoreMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

    public static void updateRestoreMs(int restoreMs) {
        // Only requests executed after this call use the new value.
        NetworkContext.restoreMs = restoreMs;
    }
}
