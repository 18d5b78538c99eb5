/*
 * Checks that LocalUdidProvider makes a 62-character udid that passes UDIDGenerator.isValid, saves
 * it under local_udid and returns it again from a new provider. When the stored value is altered,
 * a new provider must replace it with a different valid udid and save that.
 */
package com.mivaria.operate.provider;

import static org.junit.Assert.*;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.support.persist.SdkPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalUdidTest {

    @Test
    public void udidIsMadeOnceAndKept() {
        TheeOperate.init(RuntimeEnvironment.getApplication(), new TheeOptions("game-1", false));
        String udid = new LocalUdidProvider().getUdid();
        assertEquals(62, udid.length());
        assertTrue(LocalUdidProvider.UDIDGenerator.isValid(udid));
        assertEquals(udid, SdkPreference.get("local_udid", ""));
        // a new provider stands for a restart
        assertEquals(udid, new LocalUdidProvider().getUdid());

        // The last character becomes 1 if it was 0 and 0 otherwise, so the stored value differs
        // from the saved udid in exactly one place.
        SdkPreference.set("local_udid", udid.substring(0, 61) + (udid.endsWith("0") ? "1" : "0"));
        String replaced = new LocalUdidProvider().getUdid();
        assertNotEquals(udid, replaced);
        assertTrue(LocalUdidProvider.UDIDGenerator.isValid(replaced));
        assertEquals(replaced, SdkPreference.get("local_udid", ""));
    }
}
