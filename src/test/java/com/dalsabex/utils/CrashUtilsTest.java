/*
 * Installs CrashUtils as the uncaught-exception handler and sends it one exception. It checks that
 * the exception reaches the handler that was the default before, and that the text goes to
 * NetManager as a crash report. It also checks that the same text is written as the only file
 * under dalsabex/log in the app's external files directory.
 */
package com.dalsabex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalsabex.net.NetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashUtilsTest {

    @Test
    public void uncaughtExceptionIsLoggedReportedAndPassedOn() throws Exception {
        final Throwable[] passedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A recording handler stands in as the previous default, so passing the crash on can be
        // checked; the real one is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            CrashUtils.getInstance().initCrashHandler(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("boom in test");
            // Calls the newly installed default handler directly, so nothing is thrown on the test
            // thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, passedOn[0]);
            String reported = NetManager.getInstance().getCrashReports().get(0);
            assertTrue(reported.contains("boom in test"));
            File[] logs = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "dalsabex/log").listFiles();
            assertEquals(1, logs.length);
            assertEquals(reported, new String(Files.readAllBytes(logs[0].toPath()), "utf-8"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
