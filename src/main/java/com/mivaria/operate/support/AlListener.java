package com.mivaria.operate.support;

/**
 * Receives the result of an asynchronous call.
 */
public interface AlListener<T> {
    /**
     * Called for failures too, so check result.success() first.
     */
    void onFinished(AlResult<T> result);
}
