/*
 * Polls the usage-stats event log every half second on the main thread. It takes the last
 * ACTIVITY_RESUMED event of the past hour as the foreground activity. When that activity differs
 * from the last one seen, each listener is told: as an app change, or as a resume when the package
 * is the same. start and stop switch the polling loop. The last seen activity is kept across a
 * stop and a start, so a restart reports only a later change.
 */
package com.jalsaren.applocklib.monitor;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalsaren.applocklib.core.watch.AppSwitchListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the foreground activity through the usage stats and tells its listeners when it
 * changes.
 */
public class ActivityMonitor {
    private static final long POLL_INTERVAL_MS = 500;
    /**
     * One hour back. If the foreground activity was resumed earlier than that, no resume is found
     * and check reports nothing.
     */
    private static final long EVENT_WINDOW_MS = 60 * 60 * 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists iterate over a snapshot, so a listener added during a dispatch is not
     * told of that change.
     */
    private final List<AppSwitchListener> listeners = new CopyOnWriteArrayList<>();
    private ComponentName foreground;
    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            check();
            // The poll reschedules itself after each check until stop removes it. The running flag
            // in start keeps a second loop from being posted.
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    public ActivityMonitor(Context context) {
        this.context = context;
    }

    public void addListener(AppSwitchListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!running) {
            running = true;
            handler.post(poll);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
    }

    public void notifyScreenChanged(boolean isOn) {
        for (AppSwitchListener listener : listeners) {
            listener.onScreenChanged(isOn);
        }
    }

    /**
     * A new package in front is an app change; another activity of the same package is a resume.
     */
    private void check() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The end bound of queryEvents is exclusive, so now + 1 includes events stamped at the
        // current millisecond.
        UsageEvents events = usm.queryEvents(now - EVENT_WINDOW_MS, now + 1);
        ComponentName latest = null;
        // One Event object is reused and refilled by each getNextEvent call.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                latest = new ComponentName(event.getPackageName(), event.getClassName());
            }
        }
        // Nothing to report when there is no resume in the window, or when it is the same activity
        // as last time.
        if (latest == null || latest.equals(foreground)) {
            return;
        }
        ComponentName previous = foreground;
        foreground = latest;
        // The first report after construction has no previous activity, so it always counts as an
        // app change.
        boolean samePackage = previous != null && previous.getPackageName().equals(latest.getPackageName());
        for (AppSwitchListener listener : listeners) {
            if (samePackage) {
                listener.onAppResumed(latest, latest);
            } else {
                listener.onAppChanged(latest);
            }
        }
    }
}
