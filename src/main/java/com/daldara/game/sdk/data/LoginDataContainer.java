package com.daldara.game.sdk.data;

import com.daldara.game.sdk.data.bean.FloatingItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录数据: keeps what the current login answer carries (userToken, floating menu, closeTrumpet)
 * and the sub-account entered.
 */
public class LoginDataContainer {
    private static LoginDataContainer instance;

    private String mUserToken;
    private String mTrumpetToken;
    private List<FloatingItemInfo> mFloatingItemList;
    private boolean mCloseTrumpet;

    private LoginDataContainer() {
    }

    public static synchronized LoginDataContainer getInstance() {
        if (instance == null) {
            instance = new LoginDataContainer();
        }
        return instance;
    }

    /**
     * Takes the decoded login answer. A new login drops the sub-account of the previous one.
     */
    public void initData(Map<String, Object> dataMap) {
        // A missing or JSON null userToken gives null.
        mUserToken = valueOf(dataMap.get("userToken"));
        mTrumpetToken = null;
        // parseBoolean gives true only for "true" in any case. A missing closeTrumpet is false, so
        // the picker is shown.
        mCloseTrumpet = Boolean.parseBoolean(valueOf(dataMap.get("closeTrumpet")));
        // A fresh list on each login, never null after initData. Before the first login
        // getFloatingItemList returns null.
        mFloatingItemList = new ArrayList<>();
        Object floatingList = dataMap.get("floatingList");
        // Anything but a List, JSON null included, leaves the menu empty.
        if (floatingList instanceof List) {
            for (Object item : (List<?>) floatingList) {
                // Each item must be a Map. Anything else throws ClassCastException here.
                Map<String, Object> itemMap = (Map<String, Object>) item;
                mFloatingItemList.add(new FloatingItemInfo(valueOf(itemMap.get("name")),
                        valueOf(itemMap.get("linkUrl")), valueOf(itemMap.get("icon")),
                        Boolean.parseBoolean(valueOf(itemMap.get("hasNewMsg")))));
            }
        }
    }

    // JSON null 以及缺少的值都当作 null
    private static String valueOf(Object value) {
        if (value == null || value == JSONObject.NULL) return null;
        // Numbers and booleans come back as text, e.g. true becomes "true".
        return value.toString();
    }

    public String getUserToken() {
        return mUserToken;
    }

    public String getTrumpetToken() {
        return mTrumpetToken;
    }

    public void setTrumpetToken(String trumpetToken) {
        this.mTrumpetToken = trumpetToken;
    }

    /**
     * Empty when the login answer has no floating menu.
     */
    public List<FloatingItemInfo> getFloatingItemList() {
        return mFloatingItemList;
    }

    /**
     * True: no sub-account picker, the first sub-account is entered at once.
     */
    public boolean closeTrumpet() {
        return mCloseTrumpet;
    }
}
