/*
 * Robolectric tests for the JSON coders, which turn JSON text into nested maps and lists and back,
 * and for the MD5Encode and MD5Decode pair, which round-trips text under a key.
 */
package com.daldara.game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.daldara.game.common.code.impl.JsonListCoder;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.code.impl.MD5Decode;
import com.daldara.game.common.code.impl.MD5Encode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CodersTest {

    @Test
    public void jsonCodersTurnNestedJsonIntoMapsAndListsAndBack() {
        // Nested objects decode to maps, arrays to lists and whole numbers to Integer, as the
        // equals checks against 1 and Arrays.asList(2) require.
        Map<String, ?> map = new JsonObjectCoder().decode("{\"a\":{\"b\":[1,{\"c\":\"d\"},[2]]}}", null);
        List<?> list = (List<?>) ((Map<?, ?>) map.get("a")).get("b");
        assertEquals(1, list.get(0));
        assertEquals("d", ((Map<?, ?>) list.get(1)).get("c"));
        assertEquals(Arrays.asList(2), list.get(2));
        // Encoding what was decoded gives back the same compact text, and truncated input decodes
        // to null instead of throwing.
        assertEquals("{\"a\":\"x\"}", new JsonObjectCoder().encode(new JsonObjectCoder().decode("{\"a\":\"x\"}", null), null));
        assertEquals("[1,\"b\"]", new JsonListCoder().encode(new JsonListCoder().decode("[1,\"b\"]", null), null));
        assertNull(new JsonObjectCoder().decode("{\"a\":", null));
        assertNull(new JsonListCoder().decode("[1,", null));
    }

    @Test
    public void cipherRoundTripsAndAnotherKeyGivesEmpty() {
        // Text mixing non-ASCII and ASCII characters must survive the round trip under the same
        // key.
        String encoded = new MD5Encode().authEncode("密码pass123", "YOUR_AUTH_KEY");
        assertNotEquals("密码pass123", encoded);
        assertEquals("密码pass123", new MD5Decode().authcodeDecode(encoded, "YOUR_AUTH_KEY"));
        // A different key, or input that was never encoded, decodes to "" rather than null or an
        // exception.
        assertEquals("", new MD5Decode().authcodeDecode(encoded, "YOUR_AUTHCODE_KEY"));
        assertEquals("", new MD5Decode().authcodeDecode("garbage", "YOUR_AUTH_KEY"));
    }
}
