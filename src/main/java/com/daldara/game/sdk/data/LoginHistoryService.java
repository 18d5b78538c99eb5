/*
 * Reads the whole list from one preference string, edits it in memory and writes it back whole.
 * add and delete each do a full read, change and save, and both pass on a JSONException when the
 * stored text cannot be read.
 */
package com.daldara.game.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldara.game.sdk.data.bean.LoginHistory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录历史记录: the accounts logged in on this device, newest first, kept in SharedPreferences as a
 * JSON array of {account, password}. Passwords are stored encoded with the device id.
 */
public class LoginHistoryService {
    private static final String PREFERENCES_NAME = "br_login_history";
    private static final String KEY_HISTORIES = "histories";

    private SharedPreferences mPreferences;

    public LoginHistoryService(Context context) {
        // The application context keeps no Activity alive through this object.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public List<LoginHistory> getAll() throws JSONException {
        List<LoginHistory> histories = new ArrayList<>();
        // Nothing stored yet reads as "[]", which gives an empty list; an entry missing either key
        // throws.
        JSONArray array = new JSONArray(mPreferences.getString(KEY_HISTORIES, "[]"));
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            histories.add(new LoginHistory(item.getString("account"), item.getString("password")));
        }
        return histories;
    }

    /**
     * Puts the account first; an older entry of the same account is replaced.
     */
    public void add(String account, String encodedPassword) throws JSONException {
        List<LoginHistory> histories = getAll();
        histories.add(0, new LoginHistory(account, encodedPassword));
        // Walking from the end down to index 1 removes older copies without shifting the indexes
        // still to visit, and it spares the new entry at 0. Example: [b, a, c] plus a becomes [a,
        // b, a, c], then [a, b, c].
        for (int i = histories.size() - 1; i > 0; i--) {
            if (histories.get(i).getAccount().equals(account)) histories.remove(i);
        }
        save(histories);
    }

    public void delete(String account) throws JSONException {
        List<LoginHistory> histories = getAll();
        // This loop runs down to 0, so every entry of the account goes; an unknown account just
        // rewrites the list unchanged.
        for (int i = histories.size() - 1; i >= 0; i--) {
            if (histories.get(i).getAccount().equals(account)) histories.remove(i);
        }
        save(histories);
    }

    private void save(List<LoginHistory> histories) throws JSONException {
        JSONArray array = new JSONArray();
        for (LoginHistory history : histories) {
            array.put(new JSONObject().put("account", history.getAccount()).put("password", history.getPassword()));
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the next getAll already sees the new list.
        mPreferences.edit().putString(KEY_HISTORIES, array.toString()).apply();
    }
}
