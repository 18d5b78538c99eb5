/*
 * Checks the device JSON from getUidJson after init with a channel in the manifest meta-data,
 * vending ids and a logged-in user. Fixed keys carry the platform, SDK version, game key, package,
 * channel, debug flag, account and ids, and getDeviceMap holds that string alone under device. In
 * this test the hardware keys such as screen resolution appear when pre-init is on or the provider
 * is disabled, and the server serial appears with them once set.
 */
package com.mivaria.operate.provider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    /**
     * Other tests get the same provider from getInstance, so tearDown puts back the pre-init and
     * enabled flags, the server serial and the login this test changes.
     */
    final OperateProvider provider = OperateProvider.getInstance();

    @After
    public void tearDown() {
        provider.setPreInit(false);
        provider.setEnabled(true);
        provider.userProvider.serverSerial = "";
        provider.userProvider.logout();
    }

    @Test
    public void deviceInfoCarriesTheFixedKeys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("THEE_Channel", "ch-3");
        // The channel is read from application meta-data under THEE_Channel, so it is placed in
        // the package info before init.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        TheeOperate.init(app, new TheeOptions("game-7", true));
        // The vending JSON's udid and oaid must come back as UDID and OAID, apart from the local
        // DEVICE_IDENTIFIER.
        provider.setVendingIds("{\"udid\":\"v-udid\",\"oaid\":\"v-oaid\"}");
        provider.deviceProvider.init();
        provider.userProvider.login(new LoginEntity("uid-9", "login-token"), new UserInfoEntity("player9", "user-token"));

        JSONObject uid = new JSONObject(provider.getUidJson());
        assertEquals(provider.getLocalUdid(), uid.getString("DEVICE_IDENTIFIER"));
        assertEquals("Android", uid.getString("PLATFORM_TYPE"));
        assertEquals("1.6.0.286", uid.getString("SDK_VERSION"));
        assertEquals("game-7", uid.getString("GAME_KEY"));
        assertEquals(app.getPackageName(), uid.getString("BID"));
        assertEquals("ch-3", uid.getString("CANAL_IDENTIFIER"));
        // Follows the true passed as the second TheeOptions argument.
        assertEquals("true", uid.getString("DEBUG"));
        assertEquals("player9", uid.getString("ACCOUNT"));
        assertEquals("uid-9", uid.getString("UID"));
        assertEquals("v-udid", uid.getString("UDID"));
        assertEquals("v-oaid", uid.getString("OAID"));
        assertFalse(uid.has("SERVER_SERIAL"));
        assertFalse(uid.has("SCREEN_RESOLUTION"));
        assertEquals(provider.getUidJson(), provider.getDeviceMap().get("device"));
        assertEquals(1, provider.getDeviceMap().size());

        provider.userProvider.serverSerial = "s-2";
        provider.setPreInit(true);
        uid = new JSONObject(provider.getUidJson());
        assertEquals("s-2", uid.getString("SERVER_SERIAL"));
        assertTrue(uid.has("SCREEN_RESOLUTION") && uid.has("DEVICE_MODEL") && uid.has("NETWORK_TYPE"));

        provider.setPreInit(false);
        assertFalse(new JSONObject(provider.getUidJson()).has("SCREEN_RESOLUTION"));
        // Disabling the provider must bring the hardware keys back even with pre-init off.
        provider.setEnabled(false);
        assertTrue(new JSONObject(provider.getUidJson()).has("SCREEN_RESOLUTION"));
    }
}
