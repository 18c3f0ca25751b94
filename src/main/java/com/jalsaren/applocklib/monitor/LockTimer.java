/*
 * Keeps at most one delayed expiry per package on a main-thread handler. start replaces any
 * earlier expiry, cancel drops one, and stop drops all. When a delay runs out, the entry is
 * removed first and the caller's callback runs afterwards.
 */
package com.jalsaren.applocklib.monitor;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Locks an app again when it stays left for IDLE_LOCK_DELAY_MS (lock mode "3 minutes").
 */
public class LockTimer {
    public static final long IDLE_LOCK_DELAY_MS = 3 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    public synchronized void start(final String packageName, final Runnable onExpired) {
        // Restarting for the same package moves the deadline back by the full delay instead of
        // adding a second expiry.
        cancel(packageName);
        Runnable expiry = new Runnable() {
            @Override
            public void run() {
                synchronized (LockTimer.this) {
                    pending.remove(packageName);
                }
                // Runs outside the timer's lock. A callback that takes its own lock, such as the
                // controller's, therefore cannot deadlock against a thread that holds that lock
                // while calling start.
                onExpired.run();
            }
        };
        pending.put(packageName, expiry);
        handler.postDelayed(expiry, IDLE_LOCK_DELAY_MS);
    }

    public synchronized void cancel(String packageName) {
        Runnable expiry = pending.remove(packageName);
        if (expiry != null) {
            handler.removeCallbacks(expiry);
        }
    }

    public synchronized void stop() {
        for (Runnable expiry : pending.values()) {
            handler.removeCallbacks(expiry);
        }
        pending.clear();
    }
}
