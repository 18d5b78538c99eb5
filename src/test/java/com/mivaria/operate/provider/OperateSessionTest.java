/*
 * Starts a game session against the shared test server and checks how the fetched config is
 * applied. notchMode sets compatNotchScreen and the window's cutout mode, imEnabled starts instant
 * messaging with one more user observer, and periodSecs starts a TimeMachine with that period. A
 * second session must cancel the first machine's watch task, and a refused config fails the
 * session with no machine made.
 */
package com.mivaria.operate.provider;

import static com.mivaria.operate.OperateTestCase.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.server.OperateApi;
import com.mivaria.operate.support.AlResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OperateSessionTest {
    OperateApi api;
    final OperateProvider provider = OperateProvider.getInstance();
    Activity activity;

    /**
     * Resets the server and the shared provider's time machine, instant-message flag and user
     * observers so each test starts alike; the API URL reaches the SDK through THEE_ApiUrl
     * meta-data set before init.
     */
    @Before
    public void setUp() throws Exception {
        api = OperateApi.shared();
        api.reset();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("THEE_ApiUrl", api.url());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        TheeOperate.init(app, new TheeOptions("game-1", false));
        provider.timeMachine = null;
        provider.instantMessage.started = false;
        provider.userProvider.deleteObservers();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (provider.timeMachine != null) {
            // Stops a timer the test started so it does not keep ticking into later tests.
            provider.timeMachine.stop();
        }
    }

    AlResult<?> startSession() throws Exception {
        // startGameSession answers through a callback, so a one-element array carries the result
        // out of the lambda while the looper is idled.
        final AlResult<?>[] result = new AlResult[1];
        provider.startGameSession(activity, r -> result[0] = r);
        idleUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void sessionAppliesTheConfig() throws Exception {
        // notchMode 1 must give compat off with the default cutout mode; notchMode 2 later gives
        // compat on with short edges.
        api.settings.put("notchMode", "1");
        api.settings.put("imEnabled", false);
        api.settings.put("periodSecs", 30);
        assertTrue(startSession().success());
        assertFalse(provider.cryptProvider.secret.isEmpty());
        assertFalse(TheeOperate.getOptions().compatNotchScreen);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertFalse(provider.instantMessage.started);
        // setUp cleared all observers, so the count is one with IM off and two with IM on.
        assertEquals(1, provider.userProvider.countObservers());
        assertEquals(30, provider.timeMachine.period);
        assertTrue(provider.timeMachine.started);
        TimeMachine first = provider.timeMachine;

        api.settings.put("notchMode", "2");
        api.settings.put("imEnabled", true);
        api.settings.put("periodSecs", 45);
        assertTrue(startSession().success());
        assertTrue(TheeOperate.getOptions().compatNotchScreen);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue(provider.instantMessage.started);
        assertEquals(2, provider.userProvider.countObservers());
        assertEquals(45, provider.timeMachine.period);
        assertTrue(provider.timeMachine.started);
        // The old machine's watch task must be cancelled so it does not keep running beside the
        // new one.
        assertTrue(first.watchTask.isCancelled());
        assertTrue(provider.isTimeAllowed());
    }

    @Test
    public void refusedConfigFailsTheSession() throws Exception {
        // refuse makes the fetch fail with the message "config fetch failed", and no machine is
        // made.
        api.settings.put("refuse", true);
        AlResult<?> result = startSession();
        assertFalse(result.success());
        assertEquals("配置获取失败", result.message());
        assertNull(provider.getTimeMachine());
    }
}
