/*
 * A mutable bag of init settings. The copy constructor copies all nine fields one by one, so
 * changing the copy later leaves the game's object untouched. Until set, every field is null,
 * false or 0, so a fresh object has landscape orientation and both lock statuses at 0. The getters
 * and setters read and write the fields directly without checking values.
 */
package com.daldara.game.sdk;

/**
 * Settings the game hands to initSDK. SdkManager keeps its own copy; the lock statuses are set
 * from the "/init" answer afterwards.
 */
public class DaldaRaSdkSetting {
    private String appid;
    private String appkey;
    private boolean DEBUG;
    private int orientation;            //1 竖屏，0 横屏
    private int splashImgV;             //竖屏闪屏图（0 使用SDK自带）
    private int splashImgH;             //横屏闪屏图（0 使用SDK自带）
    private boolean skipSplash;
    private int lockFloatingCannelStatus; //1 SDK悬浮框，2 平台悬浮框
    private int lockLoginChannelStatus;   //1 SDK登录，2 平台登录

    public DaldaRaSdkSetting() {
    }

    /**
     * The strings are shared, which is safe because String is immutable. Setters called afterwards
     * on either object affect only that object.
     */
    public DaldaRaSdkSetting(DaldaRaSdkSetting src) {
        this.appid = src.appid;
        this.appkey = src.appkey;
        this.DEBUG = src.DEBUG;
        this.orientation = src.orientation;
        this.splashImgV = src.splashImgV;
        this.splashImgH = src.splashImgH;
        this.skipSplash = src.skipSplash;
        this.lockFloatingCannelStatus = src.lockFloatingCannelStatus;
        this.lockLoginChannelStatus = src.lockLoginChannelStatus;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public boolean isDEBUG() {
        return DEBUG;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getSplashImgV() {
        return splashImgV;
    }

    public void setSplashImgV(int splashImgV) {
        this.splashImgV = splashImgV;
    }

    public int getSplashImgH() {
        return splashImgH;
    }

    public void setSplashImgH(int splashImgH) {
        this.splashImgH = splashImgH;
    }

    public boolean isSkipSplash() {
        return skipSplash;
    }

    public void setSkipSplash(boolean skipSplash) {
        this.skipSplash = skipSplash;
    }

    public int getLockFloatingCannelStatus() {
        return lockFloatingCannelStatus;
    }

    /**
     * Any int is accepted; only 1 and 2 are described in the field note.
     */
    public void setLockFloatingCannelStatus(int lockFloatingCannelStatus) {
        this.lockFloatingCannelStatus = lockFloatingCannelStatus;
    }

    public int getLockLoginChannelStatus() {
        return lockLoginChannelStatus;
    }

    /**
     * Any int is accepted; only 1 and 2 are described in the field note.
     */
    public void setLockLoginChannelStatus(int lockLoginChannelStatus) {
        this.lockLoginChannelStatus = lockLoginChannelStatus;
    }
}
