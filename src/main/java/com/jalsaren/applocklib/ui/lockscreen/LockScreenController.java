package com.jalsaren.applocklib.ui.lockscreen;

import android.content.Context;

import com.jalsaren.applocklib.base.AppContext;

/**
 * The lock screen's state: which app it covers and whether it is still locked.
 */
public class LockScreenController {
    private static LockScreenController instance;
    private boolean locked;
    private String lockedPackage;

    public static synchronized LockScreenController getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenController();
        }
        return instance;
    }

    public synchronized void lock(String packageName) {
        lockedPackage = packageName;
        locked = true;
    }

    public synchronized String getLockedPackage() {
        return lockedPackage;
    }

    public synchronized boolean isLocked() {
        return locked;
    }

    /** Unlocking lets the covered app stay open until its lock mode locks it again. */
    public synchronized void setLocked(boolean locked) {
        this.locked = locked;
        if (!locked && lockedPackage != null) {
            AppContext.getInstance().getLockMonitor().onAppUnlocked(lockedPackage);
        }
    }
}
