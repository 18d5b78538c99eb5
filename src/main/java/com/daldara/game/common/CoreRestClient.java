/*
 * Each request is built from a URL plus a parameter map placed in the query string, and reported
 * to a BaseHttpResponseHandler. onStart and the enqueue happen in one task posted to the main
 * looper, so onStart comes before any answer. Volley then delivers either success or failure, and
 * onFinish follows either one. One uncached RequestQueue is shared by every caller, and
 * ImageHelper also uses it through getRequestQueue and RawRequest.
 */
package com.daldara.game.common;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.daldara.game.common.volley.toolbox.NoCache;

import java.util.Collections;
import java.util.Map;

/**
 * HTTP 核心：请求在 Volley 的线程上执行，回调全部在主线程：onStart，onSuccess 或 onFailure，最后 onFinish。
 */
public class CoreRestClient {

    /**
     * Created lazily under the class lock and started once; nothing here stops it.
     */
    private static RequestQueue sRequestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            // NoCache keeps no responses between requests.
            sRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            sRequestQueue.start();
        }
        return sRequestQueue;
    }

    /**
     * Same as the POST variant, with the parameters appended to the query string.
     */
    protected static void executeGet(String url, Map<String, String> params, BaseHttpResponseHandler handler) {
        execute(Request.Method.GET, url, params, handler);
    }

    /**
     * POST 请求，参数放在 URL 的查询串里，没有请求体。
     */
    protected static void executePostQueryParameter(String url, Map<String, String> params, BaseHttpResponseHandler handler) {
        execute(Request.Method.POST, url, params, handler);
    }

    private static void execute(int method, String url, Map<String, String> params, final BaseHttpResponseHandler handler) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        final RawRequest request = new RawRequest(method, builder.build().toString(), new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                handler.onSuccess(response.statusCode, response.headers, response.data);
                handler.onFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // With no network response (timeout or no connection), the handler gets status 0,
                // empty headers and an empty body instead of nulls.
                if (response == null) {
                    handler.onFailure(0, Collections.<String, String>emptyMap(), new byte[0], error);
                } else {
                    handler.onFailure(response.statusCode, response.headers, response.data, error);
                }
                handler.onFinish();
            }
        });
        // Posting makes onStart and the enqueue run on the main thread, so onStart precedes any
        // result even when execute is called from another thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                getRequestQueue().add(request);
            }
        });
    }

    /**
     * 原样返回响应（状态码、响应头、字节）的请求；不重试，避免重复提交。
     */
    public static class RawRequest extends Request<NetworkResponse> {

        private final Response.Listener<NetworkResponse> mListener;

        public RawRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
            setShouldCache(false);
            // 10 000 ms timeout, 0 retries and a backoff multiplier of 1.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            // A null cache entry stores nothing, and the whole NetworkResponse is passed on
            // unparsed.
            return Response.success(response, null);
        }

        @Override
        protected void deliverResponse(NetworkResponse response) {
            mListener.onResponse(response);
        }
    }
}
