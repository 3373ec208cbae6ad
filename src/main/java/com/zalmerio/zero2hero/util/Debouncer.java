/*
 * Delays a callback so that only the last value passed within a quiet period reaches it. Each call
 * cancels any pending task and schedules a new one on a single-thread scheduler, which runs the
 * callback after the interval in milliseconds unless another call comes first. terminate shuts
 * that scheduler down.
 */
package com.zalmerio.zero2hero.util;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Debouncer<T> {
    private final ScheduledExecutorService sched = Executors.newScheduledThreadPool(1);
    private final Callback<T> callback;
    private final int interval;
    private ScheduledFuture<?> scheduledFuture;

    public interface Callback<T> {
        void run(T value);
    }

    public Debouncer(Callback<T> callback, int interval) {
        this.callback = callback;
        this.interval = interval;
    }

    public void call(final T value) {
        Log.d("DEBOUNCER", "TRY START");

        if (scheduledFuture != null) {
            try {
                // Cancelling with true also interrupts a callback that is already running, not
                // only one still waiting.
                scheduledFuture.cancel(true);
            } catch (Exception ignored) {
            }
        }

        // The task reaches the callback through a weak reference to this debouncer and quietly
        // returns if it has been cleared.
        final WeakReference<Debouncer<T>> reference = new WeakReference<>(this);

        scheduledFuture = sched.schedule(() -> {
            Debouncer<T> debouncer = reference.get();
            if (debouncer == null) return;

            Log.d("DEBOUNCER", "EXECUTION");
            debouncer.callback.run(value);
        }, this.interval, TimeUnit.MILLISECONDS);
    }

    public void terminate() {
        sched.shutdownNow();
    }
}
