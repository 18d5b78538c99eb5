package com.daldara.game.sdk.deviceid.bean;

/**
 * 设备标识: the ids the device gave.
 */
public class IdInfo {
    private String androidId;

    /**
     * androidId may be null when the timeout answered first.
     */
    public IdInfo(String androidId) {
        this.androidId = androidId;
    }

    @Override
    public String toString() {
        return "IdInfo{androidId='" + androidId + "'}";
    }
}
