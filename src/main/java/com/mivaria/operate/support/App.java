package com.mivaria.operate.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.mivaria.operate.support.persist.SdkPreference;
import com.mivaria.operate.support.security.Sign;

import java.util.List;

/**
 * Facts about the game app, read through the application context.
 */
public class App {
    /**
     * Whether play-time ticks sample the foreground state; when off, every tick counts as
     * foreground. Set from the config.
     */
    public static boolean foregroundTick = true;

    public static void foregroundTick(boolean foregroundTick) {
        App.foregroundTick = foregroundTick;
    }

    public static boolean isForeground() {
        // With sampling off, no process lookup is made.
        if (!foregroundTick) {
            return true;
        }
        ActivityManager manager = (ActivityManager) AlContext.appContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null. Then, as when this process is not listed, the
        // app counts as background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    // Only IMPORTANCE_FOREGROUND counts, so a process that is visible but not in
                    // the foreground counts as background.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static String runtime() {
        // The VM's version as the system reports it, or null when the property is unset.
        return System.getProperty("java.vm.version");
    }

    /**
     * md5 of the first signing certificate, "" when the package has none.
     */
    public static String certMd5() {
        // Only the first certificate is hashed, so a package signed with several is judged by that
        // one alone.
        PackageInfo info = packageInfo(PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        return Sign.md5(info.signatures[0].toByteArray());
    }

    /**
     * The vending app's version name as last stored by the SDK, "" before that.
     */
    public static String vendingAppVersionNameCache() {
        // The key is the literal text "KEY_VENDING_VERSION", so whatever writes it must use
        // exactly that string.
        return SdkPreference.get("KEY_VENDING_VERSION", "");
    }

    public static String versionName() {
        return packageInfo(0).versionName;
    }

    public static int versionCode() {
        return packageInfo(0).versionCode;
    }

    /**
     * An application meta-data value as a string, "" when it is not set.
     */
    public static String metaData(String key) {
        Context context = AlContext.appContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Any value type becomes a string, e.g. an integer meta-data value of 5 gives "5".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Throws IllegalStateException rather than a checked exception, so callers need no try.
     */
    public static PackageInfo packageInfo(int flags) {
        Context context = AlContext.appContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            // 自己的包总能找到
            throw new IllegalStateException(e);
        }
    }
}
