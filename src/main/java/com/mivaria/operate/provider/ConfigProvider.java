package com.mivaria.operate.provider;

import android.app.Activity;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.Request;

/**
 * Loads the session config from the operate API (POST config with the device map) and keeps the
 * last one that loaded.
 */
class ConfigProvider {
    public ConfigModel model;

    public void load(Activity activity, final AlListener<ConfigModel> listener) {
        Request.post().api(ApiProvider.BASE_URL + "config")
                .body(OperateProvider.getInstance().getDeviceMap())
                .execute(ConfigModel.class, new AlListener<ConfigModel>() {
                    @Override
                    public void onFinished(AlResult<ConfigModel> result) {
                        // Only a successful load replaces model, so a failed load keeps the last
                        // config that did load.
                        if (result.success()) {
                            model = result.data();
                        }
                        // The caller hears every outcome, failures included.
                        listener.onFinished(result);
                    }
                });
    }
}
