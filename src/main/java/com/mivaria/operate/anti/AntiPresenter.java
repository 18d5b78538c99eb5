package com.mivaria.operate.anti;

/**
 * The player's real-name state for anti-addiction. Statuses are 0 until a verification sets them.
 */
public class AntiPresenter {
    /**
     * Fields keep Java defaults, false and 0, until a verification writes them.
     */
    public boolean realName;
    public int idCardStatus;
    public int verifyStatus;

    public boolean isRealName() {
        return realName;
    }

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }
}
