package com.dalsabex.platform;

import com.dalsabex.RhToken;

/**
 * Stand-in for the channel SDK's listener of the same name.
 */
public interface RhLoginListener {

    void onSuccess(RhToken data);

    void onFailed(String error);

    void onCancel();
}
