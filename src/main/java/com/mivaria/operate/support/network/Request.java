/*
 * Builds a Volley POST from a url, headers and form fields and runs it on one lazily started queue
 * with no cache. The raw response passes through unparsed; read turns its body into a JSON object,
 * builds the model class by reflection, asks the model to judge the answer and fills it from
 * "result". Each outcome, network error or not, reaches the listener as one AlResult.
 */
package com.mivaria.operate.support.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A form POST to the operate API. The answer is a JSON object: the model judges all of it and
 * reads its "result"; the listener hears on the main thread.
 */
public class Request {
    public static RequestQueue queue;

    public String url;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> body = new HashMap<>();

    public static Request post() {
        return new Request();
    }

    public Request api(String url) {
        this.url = url;
        return this;
    }

    public Request header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * Fields are merged, so calls add up and a repeated key keeps the later value.
     */
    public Request body(Map<String, String> body) {
        this.body.putAll(body);
        return this;
    }

    public <T extends ResponseModel> void execute(final Class<T> clazz, final AlListener<T> listener) {
        com.android.volley.Request<NetworkResponse> request = new com.android.volley.Request<NetworkResponse>(
                com.android.volley.Request.Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, timeouts and HTTP error statuses end here with no data and the
                // error's text as message.
                listener.onFinished(new AlResult<T>(false, null, error.toString()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these as the POST body.
                return body;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                // No cache entry, since the queue uses NoCache; parsing is left to read.
                return Response.success(response, null);
            }

            @Override
            protected void deliverResponse(NetworkResponse response) {
                listener.onFinished(read(clazz, response));
            }
        };
        // The timeout comes from the config through NetworkContext, with no retries and a backoff
        // factor of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkContext.restoreMs, 0, 1f));
        queue().add(request);
    }

    public static <T extends ResponseModel> AlResult<T> read(Class<T> clazz, NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, "UTF-8"));
            // 模型可以是包内可见的类
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            // E.g. {"message":"ok","result":{...}} judged a success gives AlResult(true, model,
            // "ok"); a missing "message" becomes "".
            if (!model.isSuccess(response.statusCode, json)) {
                return new AlResult<T>(false, null, json.optString("message"));
            }
            // optJSONObject gives null when "result" is absent or not an object, so parse must
            // cope with null.
            model.parse(json.optJSONObject("result"));
            return new AlResult<T>(true, model, json.optString("message"));
        } catch (Exception e) {
            // Bad JSON, a model without a no-arg constructor or a JSONException from parse all end
            // as a failed result carrying the exception's text.
            return new AlResult<T>(false, null, e.toString());
        }
    }

    /**
     * Synchronized so all threads share one queue, started once when first needed.
     */
    public static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}
