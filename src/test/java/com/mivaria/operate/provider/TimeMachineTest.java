/*
 * Runs a TimeMachine with a 2-second period while switching the app between foreground and
 * background through the shadow ActivityManager, recording each tick's elapsed seconds and each
 * action. isTimeAllowed must be false before start, true in the foreground and false in the
 * background.
 */
package com.mivaria.operate.provider;

import static com.mivaria.operate.OperateTestCase.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;
import com.mivaria.operate.support.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeMachineTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<Long> elapsed = new ArrayList<>();

    /**
     * Sets a single process entry for this app, foreground or cached importance, as the shadow
     * ActivityManager's process list.
     */
    void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
    }

    void awaitTicks(int count) throws Exception {
        // Waits for at least count ticks, then demands exactly count so an extra tick fails the
        // test.
        idleUntil(() -> elapsed.size() >= count);
        assertEquals(count, elapsed.size());
    }

    @Test
    public void countsForegroundTime() throws Exception {
        TheeOperate.init(app, new TheeOptions("game-1", false));
        App.foregroundTick(true);
        setForeground(true);
        OperateProvider provider = OperateProvider.getInstance();
        TimeMachine timeMachine = new TimeMachine(2);
        final List<TimeMachine.Action> actions = new ArrayList<>();
        timeMachine.addActionObserver(actions::add);
        timeMachine.addTimeObserver((state, elapsedSecs, systemSecs, periodSecs) -> elapsed.add(elapsedSecs));
        provider.timeMachine = timeMachine;
        assertFalse(provider.isTimeAllowed());
        try {
            timeMachine.start();
            assertTrue(provider.isTimeAllowed());
            awaitTicks(1);
            setForeground(false);
            awaitTicks(3);
            assertFalse(provider.isTimeAllowed());
            setForeground(true);
            awaitTicks(4);
            assertTrue(provider.isTimeAllowed());
        } finally {
            timeMachine.stop();
            provider.timeMachine = null;
        }
        // The first tick gives 2; both background ticks give 3, so elapsed time does not grow in
        // the background; after the return it reaches 4.
        assertEquals(Arrays.asList(2L, 3L, 3L, 4L), elapsed);
        // Start, going to the background and coming back each give one action, in that order.
        assertEquals(Arrays.asList(TimeMachine.Action.APP_DID_FINISH_LAUNCHING,
                TimeMachine.Action.APP_WILL_RESIGN_ACTIVE, TimeMachine.Action.APP_DID_BECOME_ACTIVE), actions);
    }
}
