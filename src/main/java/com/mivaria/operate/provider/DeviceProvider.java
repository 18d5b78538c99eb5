/*
 * Assembles a JSON description of the device, app build, SDK, channel, account and verification
 * state, and hands it out as a string or wrapped in a one-entry map under the key "device".
 * buildDeviceInfo leaves the JSON object open, so buildUidJson can append the UID and close it;
 * any other caller of buildDeviceInfo must call endObject itself. init fills versionName and
 * versionCode and initializes the vending-id and channel providers; until it runs, the build
 * fields are reported as "" and 0. Screen resolution is computed once and cached, and the network
 * type is refreshed through a timed cache.
 */
package com.mivaria.operate.provider;

import android.text.TextUtils;

import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.anti.AntiPresenter;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.dll.DLLImplApk;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.App;
import com.mivaria.operate.support.ChainedMap;
import com.mivaria.operate.support.Device;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.data.TimedDataSync;
import com.mivaria.operate.support.persist.SdkPreference;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * OperateProvider holds one instance and forwards its device, channel and vending-id queries here.
 */
class DeviceProvider {

    public final String deviceModel = Device.Model;
    public final String systemVersion = Device.SystemVersion;
    public final NetworkType networkType = new NetworkType();
    public final ChannelIdProvider channelIdProvider = new ChannelIdProvider();
    public final VendingIdsProvider vendingIdsProvider = new VendingIdsProvider();
    public final LocalUdidProvider localUdidProvider = new LocalUdidProvider();

    public String versionName = "";
    public long versionCode = 0;
    /**
     * Null means not yet computed; getScreenResolution fills it on first use and reuses it
     * afterwards.
     */
    public String screenResolution;

    public DeviceProvider() {}

    public final JSONStringer buildDeviceInfo() throws JSONException {
        OperateProvider provider = OperateProvider.getInstance();
        TheeOptions options = TheeOperate.getOptions();

        JSONStringer deviceInfo = new JSONStringer();

        AntiPresenter antiPresenter = OperateProvider.getInstance().getAntiPresenter();

        boolean builtinMode = DLLImplApk.singleton().isBuiltinMode();

        // In builtin mode no separate DLL version exists, so DLL_VERSION_CODE is the empty string;
        // otherwise it is the loaded DLL's version code as text.
        String dllVersionCode = builtinMode ? "" : String.valueOf(DLLImplApk.singleton().getVersionCode());

        // The object is opened here and not closed, so more keys can be appended below and by
        // buildUidJson. With no options, GAME_KEY and DEBUG are ""; with no anti presenter,
        // IS_REAL_NAME is false and the two status fields are -1.
        deviceInfo.object()
                .key("DEVICE_IDENTIFIER").value(getLocalUdid())
                .key("PLATFORM_TYPE").value("Android")
                .key("SDK_VERSION").value(OperateProvider.getSdkVersion())
                .key("GAME_KEY").value(options == null ? "" : options.getGameId())

                .key("GAME_VERSION").value(versionName)
                .key("GAME_VERSION_CODE").value(versionCode)
                .key("DLL_VERSION_CODE").value(dllVersionCode)

                .key("BID").value(AlContext.appContext().getPackageName())
                .key("RUNTIME").value(App.runtime())
                .key("CERT_MD5").value(App.certMd5())


                .key("CANAL_IDENTIFIER").value(channelIdProvider.getChannelId())
                .key("DEBUG").value(options == null ? "" : String.valueOf(options.isDebugEnabled()))

                .key("ACCOUNT").value(provider.getUserProvider().getUserInfo().getAccount())
                .key("IS_REAL_NAME").value(antiPresenter != null && antiPresenter.isRealName())
                .key("ID_CARD_STATUS").value(antiPresenter == null ? -1L : antiPresenter.getIdCardStatus())
                .key("VERIFY_STATUS").value(antiPresenter == null ? -1L : antiPresenter.getVerifyStatus())
                .key("LOGIN_TYPE").value(SdkPreference.get("KEY_LOGIN_SOURCE", ""));

        // Keys are upper-cased with Locale.ENGLISH so the result does not depend on the device
        // locale; a key "udid" becomes "UDID".
        for (Map.Entry<String, String> item : OperateProvider.getInstance().getVendingIdsMap().entrySet()) {
            deviceInfo.key(item.getKey().toUpperCase(Locale.ENGLISH)).value(item.getValue());
        }

        UserProvider userProvider = OperateProvider.getInstance().getUserProvider();
        String serial = (userProvider != null) ? userProvider.getServerSerial() : "";

        // SERVER_SERIAL is written only when a non-empty serial exists, so the key is absent
        // rather than blank.
        if (!TextUtils.isEmpty(serial)) {
            deviceInfo.key("SERVER_SERIAL").value(serial);
        }

        // When enabled without pre-init, the hardware details are left out
        if (OperateProvider.getInstance().isEnabled() && !OperateProvider.getInstance().isPreInit()) {
            return deviceInfo;
        }

        deviceInfo.key("SCREEN_RESOLUTION").value(getScreenResolution())
                .key("DEVICE_MODEL").value(deviceModel)
                .key("DEVICE_MODEL_VERSION").value(systemVersion)

                .key("SYSTEM_VERSION").value(Device.SystemVersion)
                .key("ROM_TYPE").value(Device.romType())
                .key("VENDING_VERSION").value(App.vendingAppVersionNameCache())
                .key("NETWORK_TYPE").value(networkType.get());
        return deviceInfo;
    }

    /**
     * Appends UID to the open object from buildDeviceInfo and closes it. On a JSONException the
     * stack trace is printed and "{}" is returned, so callers get an empty object instead of an
     * exception.
     */
    public final String buildUidJson(String uid) {
        try {
            return buildDeviceInfo()
                    .key("UID").value(uid)
                    .endObject()
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{}";
    }

    public void init() {
        vendingIdsProvider.init();
        channelIdProvider.init();
        versionName = App.versionName();
        versionCode = App.versionCode();
        // Building the log text runs buildDeviceInfo once more, which also triggers the first
        // lookup of the local udid.
        AlLog.v("DeviceProvider had init: %s", getUidJson());
    }

    public final String getScreenResolution() {
        if (screenResolution == null) {
            screenResolution = Res.screenWidth() + "*" + Res.screenHeight();
        }
        return screenResolution;
    }

    public String getUidJson() {
        // Uses the uid of the current login, or "" when there is no login entity.
        LoginEntity user = OperateProvider.getInstance().getUserProvider().getLoginEntity();
        return buildUidJson(user == null ? "" : user.getUid());
    }

    /**
     * The given JSON string becomes the single entry "device" of a new map.
     */
    public final ChainedMap<String, String> wrapDevice(String deviceInfo) {
        ChainedMap<String, String> device = new ChainedMap<>();
        device.put("device", deviceInfo);
        return device;
    }

    public ChainedMap<String, String> getUidDeviceMap(String uid) {
        return wrapDevice(buildUidJson(uid));
    }

    public String getChannelId() {
        return channelIdProvider.getChannelId();
    }

    public ChainedMap<String, String> getDeviceMap() {
        return wrapDevice(getUidJson());
    }

    public void setVendingIds(String vendingIds) {
        vendingIdsProvider.setVendingIds(vendingIds);
    }

    public String getLocalUdid() {
        return localUdidProvider.getUdid();
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public Map<String, String> getVendingIdsMap() {
        return vendingIdsProvider.getVendingIdsMap();
    }

    public String getVendingIdsJson() {
        return vendingIdsProvider.getVendingIdsJson();
    }

    /**
     * Network type name kept through TimedDataSync, which calls fetch to refresh it; the
     * constructor passes 60000 as its timing argument.
     */
    public static class NetworkType extends TimedDataSync<String> {

        public NetworkType() {
            super(60000L);
        }

        @Override
        public String fetch() {
            return Device.networkType().name;
        }

    }

}
