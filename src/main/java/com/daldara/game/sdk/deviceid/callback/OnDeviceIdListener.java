package com.daldara.game.sdk.deviceid.callback;

import com.daldara.game.sdk.deviceid.bean.IdInfo;

/**
 * Called once on the main thread with the ids collected (or what was there at the timeout).
 */
public interface OnDeviceIdListener {
    /**
     * idInfo is never null, but its androidId may be.
     */
    void onIdUpdated(IdInfo idInfo);
}
