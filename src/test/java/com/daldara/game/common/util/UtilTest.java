/*
 * Checks three helpers against the Robolectric application. The tests read a JSON asset and pull a
 * field from it, map a shadowed subscriber ID to a carrier code, and load a locally served PNG
 * into an ImageView through ImageHelper. The image test shows the placeholder first, then idles
 * the main looper until the drawable changes, and checks the loaded bitmap's size.
 */
package com.daldara.game.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.daldara.game.common.volley.custom.ImageHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void getJsonDataUtilReadsAnAssetAndAField() {
        // getValue returns null both for a key the JSON lacks and for text that does not parse.
        String json = GetJsonDataUtil.getJson(app, "util_test.json");
        assertEquals("广东", GetJsonDataUtil.getValue(json, "province"));
        assertNull(GetJsonDataUtil.getValue(json, "city"));
        assertNull(GetJsonDataUtil.getValue("{", "province"));
    }

    @Test
    public void simCardInfoMapsTheSubscriberPrefixToTheCarrier() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Each pair is a subscriber ID and the code expected for it. Only the first five digits
        // differ: the three 4600x prefixes give 2, 3 and 1, and the other prefix gives 0.
        String[][] cases = {{"460001234567890", "2"}, {"460011234567890", "3"}, {"460031234567890", "1"},
                {"310260000000000", "0"}};
        for (String[] c : cases) {
            shadowOf(telephony).setSubscriberId(c[0]);
            // The subscriber ID is the assertion message, so a failure names the case.
            assertEquals(c[0], Integer.parseInt(c[1]), new SIMCardInfo(app).getProvidersName());
        }
        // A null subscriber ID falls back to code 0, like an unknown prefix.
        shadowOf(telephony).setSubscriberId(null);
        assertEquals(0, new SIMCardInfo(app).getProvidersName());
    }

    @Test
    public void imageHelperShowsThePlaceholderThenTheLoadedImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 image makes the final size check tell the loaded bitmap apart from the
        // placeholder.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            ImageView view = new ImageView(app);
            ImageHelper.with(app).load("http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png")
                    .placeholder(android.R.drawable.ic_delete).into(view);
            // The placeholder is already set when into returns, before any network reply.
            Drawable placeholder = view.getDrawable();
            assertNotNull(placeholder);
            long end = System.currentTimeMillis() + 10000;
            // The loop compares identity against the placeholder and stops as soon as any other
            // drawable is set.
            while (view.getDrawable() == placeholder && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(3, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
            assertEquals(2, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
        } finally {
            // The server is stopped in finally so a failed assertion does not leave its port
            // bound.
            server.stop(0);
        }
    }
}
