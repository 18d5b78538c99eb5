package com.mivaria.operate.support.data;

/**
 * Receives a result code (0 = OK) and its message.
 */
public interface ResultListenerIS {
    /**
     * TheeCryptProvider always calls this with 0 and "ok".
     */
    void onResult(int code, String message);
}
