/*
 * Converts between a Java collection and a JSON array string. Decoding walks the array, turns
 * nested objects into maps through JsonObjectCoder and turns nested arrays into lists by
 * recursion, so the result holds only plain Java containers and org.json scalars.
 */
package com.daldara.game.common.code.impl;

import com.daldara.game.common.code.StringCoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListCoder implements StringCoder<Collection<?>, Void> {

    @Override
    public String encode(Collection<?> content, Void config) {
        return new JSONArray(content).toString();
    }

    @Override
    public Collection<?> decode(String encoded, Void config) {
        try {
            JSONArray jsonArray = new JSONArray(encoded);
            List<Object> result = new ArrayList<Object>();
            // For example "[1,{\"a\":[2]}]" decodes to [1, {a=[2]}].
            for (int i = 0; i < jsonArray.length(); i++) {
                Object item = jsonArray.get(i);
                if (item instanceof JSONObject) {
                    result.add(new JsonObjectCoder().decode(item.toString(), config));
                } else if (item instanceof JSONArray) {
                    result.add(decode(item.toString(), config));
                } else {
                    result.add(item);
                }
            }
            return result;
        } catch (JSONException e) {
            // Malformed input is printed and the method returns null instead of throwing.
            e.printStackTrace();
        }
        return null;
    }

}
