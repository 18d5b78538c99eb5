package com.daldara.game.sdk.task;

import android.app.Activity;

import com.daldara.game.sdk.util.Utils;

import java.util.Map;

/**
 * Response handler of a request started with Utils.showProgress: a failure is told to the user
 * and the progress dialog is closed when the request ends. Callers give onSuccess.
 */
public abstract class SdkAsyncHttpProgressBarResponseHandler extends SdkAsyncHttpResponseHandler {
    private Activity mActivity;

    public SdkAsyncHttpProgressBarResponseHandler(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onFailure(int statusCode, Map<String, String> headers, byte[] content, Throwable error) {
        // A failure is only told to the user; the game is not called back here.
        Utils.getInstance().toast(mActivity, "网络异常，请重试");
    }

    @Override
    public void onFinish() {
        // Runs after both onSuccess and onFailure, so the progress closes either way.
        Utils.getInstance().dissmissProgress();
    }
}
