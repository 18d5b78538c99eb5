/*
 * Holds one process-wide UserInitRes and answers each field through a null-guarded getter, so
 * callers can ask before /init has answered. Until then, strings come back null and flags come
 * back false.
 */
package com.daldara.game.sdk.data;

import com.daldara.game.sdk.data.bean.UserInitRes;

/**
 * 初始化数据: keeps the "/init" answer for the rest of the process.
 */
public class InitDataContainer {
    private static InitDataContainer instance;
    private UserInitRes mUserInitRes;

    private InitDataContainer() {
    }

    public static synchronized InitDataContainer getInstance() {
        if (instance == null) {
            instance = new InitDataContainer();
        }
        return instance;
    }

    /**
     * Replaces any earlier answer; passing null puts the container back in its empty state.
     */
    public void initData(UserInitRes userInitRes) {
        this.mUserInitRes = userInitRes;
    }

    /**
     * True once a successful "/init" answer is kept.
     */
    public boolean isInitSuc() {
        // Example: an answer with status 0 is still kept and its URLs stay readable, yet this
        // returns false.
        return mUserInitRes != null && mUserInitRes.isSuccess();
    }

    public String getDownloadUrl() {
        return mUserInitRes == null ? null : mUserInitRes.getDownloadUrl();
    }

    public boolean isForceUpdate() {
        // The flag getters give false when no answer is kept, while the string getters pass on the
        // stored value, which JsonDataParser never leaves null.
        return mUserInitRes != null && mUserInitRes.isForceUpdate();
    }

    public String getBulletinUrl() {
        return mUserInitRes == null ? null : mUserInitRes.getBulletinUrl();
    }

    public boolean isForceIdentify() {
        return mUserInitRes != null && mUserInitRes.isForceIdentify();
    }

    public String getLoginProtocolUrl() {
        return mUserInitRes == null ? null : mUserInitRes.getLoginProtocolUrl();
    }

    public String getLoginPolicyUrl() {
        return mUserInitRes == null ? null : mUserInitRes.getLoginPolicyUrl();
    }

    public String getSdkTitle() {
        return mUserInitRes == null ? null : mUserInitRes.getSdkTitle();
    }

    public String getLoginFbTips() {
        return mUserInitRes == null ? null : mUserInitRes.getLoginFbTips();
    }

    public String getForgotPwdUrl() {
        return mUserInitRes == null ? null : mUserInitRes.getForgotPwdUrl();
    }

    public String getSimulatorRegister() {
        return mUserInitRes == null ? null : mUserInitRes.getSimulatorRegister();
    }
}
