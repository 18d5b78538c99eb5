package com.mivaria.operate.support.data;

import android.os.SystemClock;

/**
 * Caches what fetch() returns and fetches again once the interval has passed. Nothing is fetched
 * before the first get().
 */
public abstract class TimedDataSync<T> {
    public final long intervalMs;
    public T data;
    public long fetchedAt;

    public TimedDataSync(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public abstract T fetch();

    public synchronized T get() {
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // A null from fetch() is not cached, so the next get() fetches again.
        if (data == null || now - fetchedAt >= intervalMs) {
            data = fetch();
            fetchedAt = now;
        }
        return data;
    }
}
