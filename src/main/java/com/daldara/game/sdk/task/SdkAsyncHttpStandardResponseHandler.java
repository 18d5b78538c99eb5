package com.daldara.game.sdk.task;

/**
 * Response handler of the login page's requests: callers give onSuccess, onFailure and, when they
 * showed a progress dialog, onFinish.
 */
public abstract class SdkAsyncHttpStandardResponseHandler extends SdkAsyncHttpResponseHandler {
}
