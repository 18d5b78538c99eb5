/*
 * Measures foreground time by polling App.isForeground on one background thread every period
 * seconds and passing each reading to the main thread. There StateRelay compares it with the last
 * known state, adds to elapsedSecs, notifies action observers on transitions and then notifies
 * time observers with the counted seconds and the real seconds since construction. Observers sit
 * in copy-on-write lists, so they can be added or removed while a notification is running. start
 * begins polling once, and stop cancels the task and shuts down its thread.
 */
package com.mivaria.operate.provider;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.mivaria.operate.support.App;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TimeMachine {

    public static final int MSG_STATE = 255;

    public enum Action {
        APP_DID_FINISH_LAUNCHING,
        APP_WILL_RESIGN_ACTIVE,
        APP_DID_BECOME_ACTIVE
    }

    public final long period;

    /**
     * Copy-on-write lists let observers unregister themselves inside onTime without disturbing the
     * loop that is running.
     */
    public final CopyOnWriteArrayList<TimeObserver> timeObservers = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<ActionObserver> actionObservers = new
            CopyOnWriteArrayList<>();

    public ScheduledExecutorService watchExecutor;
    public ScheduledFuture<?> watchTask;
    /**
     * Bound to the main looper in the constructor, so elapsedSecs, foreground and all observer
     * callbacks after start are handled on the main thread.
     */
    public final Handler handler;

    /**
     * Taken at construction, not at start, so systemSecs also counts any time before start or
     * before the first reading.
     */
    public final long startRealtime = SystemClock.elapsedRealtime();
    public long elapsedSecs;
    public boolean started;
    public boolean foreground;

    public void start() {
        start(0);
    }

    public void start(long delay) {
        // Repeated calls are ignored; stop does not reset this flag, so a stopped instance cannot
        // be restarted.
        if (started) {
            return;
        }
        // Sent before polling begins, so only observers already registered receive it.
        notifyAction(Action.APP_DID_FINISH_LAUNCHING);
        foreground = true;
        watchExecutor = Executors.newScheduledThreadPool(1);
        // The first reading comes after delay seconds, then one every period seconds; period must
        // be positive or scheduleAtFixedRate throws IllegalArgumentException.
        watchTask = watchExecutor.scheduleAtFixedRate(new StateWatcher(), delay, period, TimeUnit.SECONDS);
        started = true;
    }

    public final void notifyTimeObservers(boolean state) {
        // Integer division truncates, so 2999 ms gives 2.
        long systemSecs = (SystemClock.elapsedRealtime() - startRealtime) / 1000;
        for (TimeObserver observer : timeObservers) {
            observer.onTime(state, elapsedSecs, systemSecs, period);
        }
    }
    public final void notifyAction(Action action) {
        for (ActionObserver observer : actionObservers) {
            observer.onAction(action);
        }
    }
    public void addActionObserver(ActionObserver observer) {
        actionObservers.add(observer);
    }
    public void addTimeObserver(TimeObserver observer) {
        timeObservers.add(observer);
    }
    public void removeTimeObserver(TimeObserver observer) {
        timeObservers.remove(observer);
    }

    public void stop() {
        if (watchTask != null) {
            // Passing true interrupts a reading that is in progress.
            watchTask.cancel(true);
            // The scheduler's thread ends with the task.
            watchExecutor.shutdown();
        }
    }

    public boolean isActive() {
        return foreground;
    }


    public interface TimeObserver {
        void onTime(boolean state, long elapsedSecs, long systemSecs, long periodSecs);
    }

    public interface ActionObserver {
        void onAction(Action action);
    }

    /**
     * unregister acts on whichever TimeMachine OperateProvider holds at call time.
     */
    public abstract static class AbsoluteConditionTask implements TimeObserver {
        public final long threshold;

        public AbsoluteConditionTask(long threshold) {
            this.threshold = threshold;
        }

        @Override
        public String toString() {
            return String.format(Locale.CHINA, "AbsoluteConditionTask %d: [threshold: %d]", hashCode(), threshold);
        }

        public final void unregister() {
            OperateProvider.getInstance().getTimeMachine().removeTimeObserver(this);
        }

    }

    public abstract static class RelativeConditionTask implements TimeObserver {
        public final long threshold;
        public long activeSecs;

        public RelativeConditionTask(long threshold) {
            this(threshold, 0);
        }

        public RelativeConditionTask(long threshold, long activeSecs) {
            this.threshold = threshold;
            this.activeSecs = activeSecs;
        }

        @Override
        public String toString() {
            return String.format(
                    Locale.CHINA,
                    "RelativeConditionTask %d: [threshold: %d, activeSecs = %d]",
                    hashCode(),
                    threshold,
                    activeSecs);
        }

        public final void unregister() {
            OperateProvider.getInstance().getTimeMachine().removeTimeObserver(this);
        }

    }

    public abstract static class PeriodTask implements TimeObserver {
        public final long period;
        public long elapsed;

        public PeriodTask(long period) {
            this.period = period;
        }
    }

    public TimeMachine(long period) {
        this.period = period;
        handler = new Handler(Looper.getMainLooper(), new StateRelay());
    }

    // Runs on the scheduler thread and posts the foreground state to the main thread
    public class StateWatcher implements Runnable {
        private StateWatcher() {}

        @Override
        public void run() {
            // Boxed so it can travel as Message.obj to the main thread.
            Boolean state = App.isForeground();
            handler.obtainMessage(MSG_STATE, state).sendToTarget();
        }
    }


    public class StateRelay implements Handler.Callback {
        private StateRelay() {}

        @Override
        public boolean handleMessage(Message msg) {
            boolean state = (boolean) msg.obj;
            // With period 60: a foreground reading while already foreground adds 60, a change in
            // either direction adds 30, and a background reading while already background adds 0.
            // Readings foreground, foreground, background from the foreground state give 60 + 60 +
            // 30 = 150.
            if (state != foreground) {
                // a state change counts half a period
                elapsedSecs += period / 2;
                notifyAction(state ? Action.APP_DID_BECOME_ACTIVE : Action.APP_WILL_RESIGN_ACTIVE);
                foreground = state;
            } else {
                if (state) {
                    elapsedSecs += period;
                }
            }
            notifyTimeObservers(state);
            // Returning false lets the Handler's own handleMessage run as well; time observers
            // have already been notified by then.
            return false;
        }
    }
}
