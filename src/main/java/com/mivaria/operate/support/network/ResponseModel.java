package com.mivaria.operate.support.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model that Request fills from a JSON answer.
 */
public interface ResponseModel {
    /**
     * Judges the whole answer.
     */
    boolean isSuccess(int statusCode, JSONObject jsonObject);

    /**
     * Reads the answer's "result" object.
     */
    void parse(JSONObject jsonObject) throws JSONException;
}
