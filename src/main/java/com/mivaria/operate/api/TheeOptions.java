/*
 * Carries the game's id, debug switch, notch compatibility and orientation. gameId and
 * debugEnabled are fixed at construction, while the other two stay mutable.
 */
package com.mivaria.operate.api;

import android.content.pm.ActivityInfo;

/**
 * Options the game hands to TheeOperate.init.
 */
public class TheeOptions {
    public final String gameId;
    public final boolean debugEnabled;
    // 刘海屏适配，配置可以改
    public boolean compatNotchScreen;
    // 游戏的屏幕方向，ActivityInfo.SCREEN_ORIENTATION_*
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    public TheeOptions(String gameId, boolean debugEnabled) {
        this.gameId = gameId;
        this.debugEnabled = debugEnabled;
    }

    public String getGameId() {
        return gameId;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Only SCREEN_ORIENTATION_PORTRAIT counts, so reverse or sensor portrait values give false.
     */
    public boolean isPortrait() {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void setCompatNotch(boolean compatNotch) {
        compatNotchScreen = compatNotch;
    }
}
