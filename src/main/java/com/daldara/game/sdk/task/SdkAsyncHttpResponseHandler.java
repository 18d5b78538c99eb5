package com.daldara.game.sdk.task;

import com.daldara.game.common.BaseHttpResponseHandler;

/**
 * Response handler of the SDK's requests: callers give onSuccess and onFailure; the rest does
 * nothing.
 */
public abstract class SdkAsyncHttpResponseHandler implements BaseHttpResponseHandler {

    /**
     * Empty defaults; the progress-dialog handlers override onFinish to close their dialog.
     */
    @Override
    public void onRetry(int retryNo) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
