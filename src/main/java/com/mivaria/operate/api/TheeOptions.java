package com.mivaria.operate.api;

/**
 * Options the game hands to TheeOperate.init.
 */
public class TheeOptions {
    public final String gameId;
    public final boolean debugEnabled;
    // 刘海屏适配，配置可以改
    public boolean compatNotchScreen;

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

    public void setCompatNotch(boolean compatNotch) {
        compatNotchScreen = compatNotch;
    }
}
