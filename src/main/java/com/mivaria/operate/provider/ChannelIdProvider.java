package com.mivaria.operate.provider;

import com.mivaria.operate.support.App;

/**
 * The distribution channel: the application meta-data THEE_Channel, "" without it.
 */
class ChannelIdProvider {
    public String channelId = "";

    /**
     * Reads the meta-data only when called; channelId stays "" until then.
     */
    public void init() {
        channelId = App.metaData("THEE_Channel");
    }

    public String getChannelId() {
        return channelId;
    }
}
