/*
 * Keeps the vending ids both as the raw JSON text and as a string-to-string map parsed from it,
 * and saves the text in SdkPreference whenever a non-null value is set. init only loads the saved
 * text when nothing was set in this process, so a value set earlier wins over the stored one.
 */
package com.mivaria.operate.provider;

import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.persist.SdkPreference;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ids the vending app gave, a JSON object such as {"udid": ...}. They are kept in
 * SdkPreference, so init restores the last ones.
 */
class VendingIdsProvider {
    public static final String KEY_VENDING_IDS = "vending_ids";

    public String vendingIds;
    public final Map<String, String> vendingIdsMap = new HashMap<>();

    public void init() {
        if (vendingIds == null) {
            setVendingIds(SdkPreference.get(KEY_VENDING_IDS, null));
        }
    }

    /**
     * Null clears the field and the map but leaves the stored text in place. Text that is not a
     * JSON object is still stored while the map stays empty; each value is turned into a string,
     * so {"n":5} gives n = "5".
     */
    public void setVendingIds(String vendingIds) {
        this.vendingIds = vendingIds;
        vendingIdsMap.clear();
        if (vendingIds == null) {
            return;
        }
        SdkPreference.set(KEY_VENDING_IDS, vendingIds);
        try {
            JSONObject json = new JSONObject(vendingIds);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                vendingIdsMap.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            AlLog.e(e, "vending ids: %s", vendingIds);
        }
    }

    public Map<String, String> getVendingIdsMap() {
        return vendingIdsMap;
    }

    public String getVendingIdsJson() {
        return vendingIds;
    }
}
