package com.daldara.game.common;

import java.util.Map;

/**
 * Callbacks for one HTTP request; onStart comes first and onFinish comes last, after either
 * success or failure.
 */
public interface BaseHttpResponseHandler {

    /**
     * Fired when a request returns successfully, override to handle in your own
     * code
     * 
     * @param statusCode
     *            the status code of the response
     * @param headers
     *            the headers of the HTTP response
     * @param content
     *            the body the HTTP response, as byte array
     */
    public void onSuccess(int statusCode, Map<String, String> headers, byte[] content);

    /**
     * Fired when a request fails and needs to be retried, override to handle in
     * your own code
     * 
     * @param retryNo
     *            number of retry
     */
    public void onRetry(int retryNo);

    /**
     * Fired when a request fails, override to handle in your own code
     * 
     * @param statusCode
     *            the status code of the response
     * @param headers
     *            the headers of the HTTP response
     * @param content
     *            the body the HTTP response, as byte array
     * @param error
     *            the underlying cause of the failure
     */
    public void onFailure(int statusCode, Map<String, String> headers, byte[] content, Throwable error);

    /**
     * Fired when a request start, override to handle in your own code
     */
    public void onStart();

    /**
     * Fired in all cases when the request is finished, after both success and
     * failure, override to handle in your own code
     */
    public void onFinish();
}
