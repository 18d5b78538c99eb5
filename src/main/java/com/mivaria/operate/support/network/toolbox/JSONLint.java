/*
 * Records expected values and keys that must not be empty, then on() checks them in the order they
 * were added and stops at the first that fails.
 */
package com.mivaria.operate.support.network.toolbox;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects checks on the keys of a JSON object; on() tells whether all of them hold.
 */
public class JSONLint {
    public final Map<String, Object> same = new LinkedHashMap<>();
    public final List<String> notEmpty = new ArrayList<>();

    public JSONLint same(Object expected, String key) {
        same.put(key, expected);
        return this;
    }

    public JSONLint notEmpty(String key) {
        notEmpty.add(key);
        return this;
    }

    public boolean on(JSONObject json) {
        for (Map.Entry<String, Object> check : same.entrySet()) {
            // The expected value must be non-null and of the same type: a missing key gives null
            // and fails, and Long 1 does not equal Integer 1.
            if (!check.getValue().equals(json.opt(check.getKey()))) {
                return false;
            }
        }
        for (String key : notEmpty) {
            Object value = json.opt(key);
            // Fails on a missing key, JSON null, "" or {}; an empty array prints "[]" and passes.
            if (value == null || value == JSONObject.NULL || value.toString().isEmpty()
                    || value instanceof JSONObject && ((JSONObject) value).length() == 0) {
                return false;
            }
        }
        return true;
    }
}
