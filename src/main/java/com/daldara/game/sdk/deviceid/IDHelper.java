/*
 * A singleton with chained setters for activity, listener and timeout. request takes a snapshot of
 * those three and schedules a timeout answer on the main looper. It then starts a thread that
 * reads the ANDROID_ID setting and posts the same answer.
 */
package com.daldara.game.sdk.deviceid;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.daldara.game.sdk.deviceid.bean.IdInfo;
import com.daldara.game.sdk.deviceid.callback.OnDeviceIdListener;

/**
 * 设备标识获取: reads the device ids on a worker thread and answers the listener once, on the main
 * thread, as soon as they are read or when the timeout runs out, whichever comes first.
 */
public class IDHelper {
    private static IDHelper instance;

    private Activity mActivity;
    private OnDeviceIdListener mListener;
    private long mTimeout;

    private IDHelper() {
    }

    public static synchronized IDHelper getInstance() {
        if (instance == null) {
            instance = new IDHelper();
        }
        return instance;
    }

    public IDHelper setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    public IDHelper setListener(OnDeviceIdListener listener) {
        this.mListener = listener;
        return this;
    }

    public IDHelper setTimeout(long timeout) {
        this.mTimeout = timeout;
        return this;
    }

    public void request() {
        // Copies are taken here, so setter calls made after request do not change a request
        // already running.
        final Activity activity = mActivity;
        final OnDeviceIdListener listener = mListener;
        final Handler handler = new Handler(Looper.getMainLooper());
        // 每次请求只回调一次：读取完成和超时谁先到用谁
        final boolean[] answered = new boolean[1];
        final IdInfo[] idInfo = new IdInfo[1];
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                // Both posts run this on the main thread, so the flag needs no locking; whichever
                // post comes later finds it set and returns.
                if (answered[0]) return;
                answered[0] = true;
                // If the timeout comes before the read, the listener gets an IdInfo holding a null
                // id rather than null itself.
                listener.onIdUpdated(idInfo[0] != null ? idInfo[0] : new IdInfo(null));
            }
        };
        // A timeout of 0 queues the fallback answer right away.
        handler.postDelayed(answer, mTimeout);
        new Thread(new Runnable() {
            @Override
            public void run() {
                idInfo[0] = new IdInfo(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                handler.post(answer);
            }
        }).start();
    }
}
