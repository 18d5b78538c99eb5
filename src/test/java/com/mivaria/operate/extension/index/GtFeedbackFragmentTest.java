/*
 * Launches GtFeedbackFragment in OperateActivity and checks that its orientation argument sets the
 * requested orientation. It also checks that the page closes on a logout or a JavaScript dismiss.
 * On logout the fragment must also drop its keyboard monitor, clear the monitor's JavaScript
 * interface and leave no user observer behind.
 */
package com.mivaria.operate.extension.index;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.mivaria.operate.OperateTestCase;
import com.mivaria.operate.component.OperateActivity;
import com.mivaria.operate.component.web.BasicJsInterface;
import com.mivaria.operate.component.web.KeyboardMonitor;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GtFeedbackFragmentTest extends OperateTestCase {

    OperateActivity launch(String orientation) {
        GtFeedbackFragment.launch(activity, "反馈", "http://127.0.0.1/feedback", orientation);
        // launch only starts an intent; building the activity from it with setup creates the
        // fragment and its web view.
        return Robolectric.buildActivity(OperateActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void opensWithTheGivenOrientation() {
        options.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        OperateActivity page = launch("portrait");
        assertTrue(page.fragment instanceof GtFeedbackFragment);
        assertEquals("http://127.0.0.1/feedback", shadowOf(page.fragment.webView).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launch("landscape").getRequestedOrientation());
        // An empty argument must fall back to the SENSOR_LANDSCAPE set in the options.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, launch("").getRequestedOrientation());
    }

    @Test
    public void aLogoutOrTheJsDismissClosesThePageAndReleasesTheKeyboardMonitor() throws Exception {
        // Taken before launch, so the check after logout proves the page left no user observer
        // behind.
        int observers = provider.userProvider.countObservers();
        OperateActivity page = launch("landscape");
        KeyboardMonitor monitor = ((GtFeedbackFragment) page.fragment).keyboardMonitor;
        assertNotNull(monitor.jsInterface);

        provider.getUserProvider().logout();
        assertTrue(page.isFinishing());
        assertNull(((GtFeedbackFragment) page.fragment).keyboardMonitor);
        assertNull(monitor.jsInterface);
        assertEquals(observers, provider.userProvider.countObservers());

        // the page calls dismiss on its JavaBridge thread; the page closes on the main thread
        page = launch("landscape");
        BasicJsInterface basic = (BasicJsInterface) shadowOf(page.fragment.webView).getJavascriptInterface("basicNativeApi");
        Thread bridge = new Thread(basic::dismiss);
        bridge.start();
        bridge.join();
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
