package com.jalsaren.applocklib.core.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.core.LockCallback;
import com.jalsaren.applocklib.core.watch.AppSwitchListener;
import com.jalsaren.applocklib.core.watch.LockMode;
import com.jalsaren.applocklib.monitor.LockTimer;
import com.jalsaren.applocklib.ui.CompatToast;
import com.jalsaren.applocklib.ui.lockscreen.LockScreenController;

import java.util.HashSet;
import java.util.Set;

/**
 * Decides when a locked app gets its lock screen. An app passed on its lock screen stays unlocked
 * until the lock mode locks it again: when the screen goes off, 3 minutes after it was left, or
 * as soon as it is left.
 */
public class LockController implements AppSwitchListener {
    /** LockType of the system lock screen shown when the device is unlocked over a locked app. */
    static final int LOCK_TYPE_USER_PRESENT = 1;

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Object toastLock = new Object();
    Toast toast;
    CompatToast compatToast;
    boolean sysLockScreenShown;

    private final LockCallback callback = new ServiceLockCallback(this);
    private final Set<String> unlocked = new HashSet<>();
    private ComponentName foreground;
    private Runnable pendingLaunch;

    public LockController(Context context) {
        this.context = context;
    }

    public LockCallback getCallback() {
        return callback;
    }

    Toast createToast(String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    private static boolean isLockTarget(String packageName) {
        AppLockPrefs prefs = AppLockPrefs.getInstance();
        return prefs.isAppLockEnabled() && prefs.getLockedApps().contains(packageName);
    }

    /**
     * Posts the lock screen for a locked app, unless it is unlocked for now and no refresh is
     * asked.
     */
    synchronized void lockApp(ComponentName cmp, boolean refresh) {
        String packageName = cmp.getPackageName();
        if (!isLockTarget(packageName) || (!refresh && unlocked.contains(packageName))) {
            return;
        }
        unlocked.remove(packageName);
        LockScreenController.getInstance(context).lock(packageName);
        pendingLaunch = new AppLockScreenLauncher(this, false, cmp);
        handler.post(pendingLaunch);
        callback.showToast(context.getString(R.string.applock_locked_guide), true);
    }

    /**
     * Drops a lock screen that was posted but has not started yet; with cancelToast the guide toast
     * goes too.
     */
    public synchronized void reset(boolean cancelToast) {
        if (pendingLaunch != null) {
            handler.removeCallbacks(pendingLaunch);
            pendingLaunch = null;
        }
        if (cancelToast) {
            callback.cancelToast();
        }
    }

    public synchronized void unlock(String packageName) {
        unlocked.add(packageName);
        sysLockScreenShown = false;
        callback.cancelToast();
    }

    public synchronized void relockAll() {
        unlocked.clear();
        AppContext.getInstance().getLockTimer().stop();
    }

    /**
     * The device was unlocked: a locked app still in front gets the system lock screen.
     */
    public synchronized void lockForeground() {
        if (foreground != null && !sysLockScreenShown && isLockTarget(foreground.getPackageName())
                && !unlocked.contains(foreground.getPackageName())) {
            LockScreenController.getInstance(context).lock(foreground.getPackageName());
            handler.post(new SysLockScreenLauncher(this, LOCK_TYPE_USER_PRESENT));
        }
    }

    @Override
    public synchronized void onAppChanged(ComponentName cmp) {
        ComponentName previous = foreground;
        foreground = cmp;
        LockTimer timer = AppContext.getInstance().getLockTimer();
        if (previous != null && unlocked.contains(previous.getPackageName())) {
            final String left = previous.getPackageName();
            LockMode mode = LockMode.fromValue(AppLockPrefs.getInstance().getLockMode());
            if (mode == LockMode.LockWhenExitApp) {
                unlocked.remove(left);
            } else if (mode == LockMode.LockWhenIdle) {
                timer.start(left, new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LockController.this) {
                            unlocked.remove(left);
                        }
                    }
                });
            }
        }
        timer.cancel(cmp.getPackageName());
        lockApp(cmp, false);
    }

    @Override
    public void onAppPaused(ComponentName cmp, ComponentName pausedActivity) {
    }

    @Override
    public synchronized void onAppResumed(ComponentName cmp, ComponentName resumedActivity) {
        foreground = cmp;
    }

    @Override
    public void onScreenChanged(boolean isOn) {
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
    }
}
