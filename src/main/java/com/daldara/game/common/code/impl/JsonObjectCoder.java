/*
 * Converts between a string-keyed map and a JSON object string. Decoding copies each key into a
 * HashMap, recursing for nested objects and handing nested arrays to JsonListCoder, so the two
 * coders call each other until only scalars remain.
 */
package com.daldara.game.common.code.impl;

import com.daldara.game.common.code.StringCoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectCoder implements StringCoder<Map<String, ?>, Void> {

    @Override
    public String encode(Map<String, ?> content, Void config) {
        return new JSONObject(content).toString();
    }

    @Override
    public Map<String, ?> decode(String encoded, Void config) {
        try {
            JSONObject jsonObject = new JSONObject(encoded);
            Iterator<String> keys = jsonObject.keys();
            // A HashMap keeps no key order, so the decoded map need not follow the order in the
            // text.
            Map<String, Object> result = new HashMap<String, Object>();
            while (keys.hasNext()) {
                String key = keys.next();
                Object item = jsonObject.get(key);
                if (item instanceof JSONObject) {
                    result.put(key, decode(item.toString(), config));
                } else if (item instanceof JSONArray) {
                    result.put(key, new JsonListCoder().decode(item.toString(), config));
                } else {
                    result.put(key, item);
                }
            }
            return result;
        } catch (JSONException e) {
            // On a JSONException the trace is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

}
