/*
 * Installs a process-wide uncaught-exception handler that records each crash's stack trace. It
 * writes the trace to a timestamped file on a pooled thread, passes it to NetManager.reportCrash,
 * then hands the exception to the handler that was installed before. Crashes are captured only
 * after initCrashHandler has run.
 */
package com.dalsabex.utils;

import android.content.Context;
import android.util.Log;

import com.dalsabex.DalsaBex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashUtils {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile CrashUtils instance;
    
    private UncaughtExceptionHandler defaultHandler;
    
    private CrashUtils() {}

    public static CrashUtils getInstance() {
        if (instance == null) {
            synchronized (CrashUtils.class) {
                if (instance == null) {
                    instance = new CrashUtils();
                }
            }
        }

        return instance;
    }

    public void initCrashHandler(final Context context) {
        // Saved before replacing so the new handler can chain to it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                String crashInfo = Log.getStackTraceString(e);
                saveCrashLog(crashInfo);
                com.dalsabex.net.NetManager.getInstance().reportCrash(context,crashInfo);

                // With no earlier handler, the method returns here after logging and reporting.
                if (defaultHandler == null || defaultHandler == this) {
                    return;
                } else {
                    try {
                        // The one-second pause lets the pooled log write proceed before the
                        // earlier handler runs, which may end the process.
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }

                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    private void saveCrashLog(final String crashInfo) {
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                OutputStream os = null;

                try {
                    File file = new File(DalsaBex.getInstance().getApplication().getApplicationContext()
                            .getExternalFilesDir(""), "dalsabex/log");

                    file.mkdirs();

                    // mkdirs returns false for an existing directory, so existence rather than its
                    // result decides whether to write.
                    if (file.exists()) {
                        String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".log";
                        file = new File(file, name);
                        // Names have second resolution and the stream is opened without append, so
                        // two crashes in the same second leave one file.
                        os = new FileOutputStream(file, false);
                        os.write(crashInfo.getBytes("utf-8"));
                        os.flush();
                    }
                } catch (IOException ie) {
                    ie.printStackTrace();
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception e) {}
                    }
                }
            }
        });
    }
}
