/*
 * Static facade over the inherited CoreRestClient helpers; each call passes its url, params and
 * handler straight through.
 */
package com.daldara.game.common;

import java.util.Map;

public class TwitterRestClient extends CoreRestClient {

    public static void get(String url, Map<String, String> params, BaseHttpResponseHandler responseHandler) {
        executeGet(url, params, responseHandler);
    }

    public static void post(String url, Map<String, String> params, BaseHttpResponseHandler responseHandler) {
        // Post uses the query-parameter variant.
        executePostQueryParameter(url, params, responseHandler);
    }

}
