/*
 * Holds one process-wide instance built by init, which must run before getInstance or getContext
 * return anything but null. The monitors, timer and ad settings are created lazily on first
 * request under the instance's lock, so each exists once per instance. Calling init again replaces
 * the instance, and the getters on the new one build fresh objects.
 */
package com.jalsaren.applocklib.base;

import android.content.Context;
import android.content.Intent;

import com.jalsaren.applocklib.advertise.config.AdSettings;
import com.jalsaren.applocklib.common.TaskExecutors;
import com.jalsaren.applocklib.core.service.ServiceController;
import com.jalsaren.applocklib.monitor.ActivityMonitor;
import com.jalsaren.applocklib.monitor.LockMonitor;
import com.jalsaren.applocklib.monitor.LockTimer;

import java.util.concurrent.Executor;

/**
 * The application's shared objects, set up once when the application is created.
 */
public class AppContext {
    private static AppContext instance;
    private final Context context;
    private LockMonitor lockMonitor;
    private ActivityMonitor activityMonitor;
    private LockTimer lockTimer;
    private AdSettings adSettings;

    private AppContext(Context context) {
        this.context = context;
    }

    public static void init(Context ctx) {
        // The application context is kept, not the caller's, so an Activity passed in is not held
        // for the life of the process.
        instance = new AppContext(ctx.getApplicationContext());
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance == null ? null : instance.context;
    }

    public static Executor getExecutor() {
        // Queue 0 of TaskExecutors: one shared background thread, so tasks posted here run one at
        // a time, in order.
        return TaskExecutors.get(0);
    }

    public static boolean isLockCommand(Intent intent) {
        return intent != null && intent.hasExtra(ServiceController.EXTRA_COMMAND);
    }

    public synchronized LockMonitor getLockMonitor() {
        if (lockMonitor == null) {
            lockMonitor = new LockMonitor(context);
        }
        return lockMonitor;
    }

    public synchronized ActivityMonitor getActivityMonitor() {
        if (activityMonitor == null) {
            activityMonitor = new ActivityMonitor(context);
        }
        return activityMonitor;
    }

    public synchronized LockTimer getLockTimer() {
        if (lockTimer == null) {
            lockTimer = new LockTimer();
        }
        return lockTimer;
    }

    public synchronized AdSettings getAdSettings() {
        if (adSettings == null) {
            adSettings = new AdSettings(context);
        }
        return adSettings;
    }
}
