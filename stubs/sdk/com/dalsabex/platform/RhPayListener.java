package com.dalsabex.platform;

/**
 * Stand-in for the channel SDK's listener of the same name.
 */
public interface RhPayListener {

    void onSuccess();

    void onFailed(String error);

    void onCancel();
}
