package com.mivaria.operate.provider;

import com.mivaria.operate.support.App;

/**
 * The operate API's base URL: the application meta-data THEE_ApiUrl, ending in "/". Without it
 * the base is "" and requests fail. Read once, after TheeOperate.init.
 */
public class ApiProvider {
    /**
     * Set when the class first loads, so that must happen after init.
     */
    public static final String BASE_URL = App.metaData("THEE_ApiUrl");
}
