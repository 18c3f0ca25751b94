/*
 * Reacts to app-switch events by asking the lock callback either to lock the new component or to
 * reset. pendingLock starts true, onAppResumed and onScreenChanged set it true and reset the
 * callback, and resetPending clears it. Once it is cleared, onAppChanged ignores all switches.
 * While it is true, onAppChanged locks only a component whose class name equals
 * LOCK_EXCLUDE_MYFILES and resets for every other one.
 */
package com.jalsaren.applocklib.core.watch;

import android.content.ComponentName;
import android.os.Build;

import com.jalsaren.applocklib.core.LockCallback;

public class AppSwitchWatcher implements AppSwitchListener {

	private boolean pendingLock = true;

    private LockCallback lockCallback;

    public AppSwitchWatcher(LockCallback lockCallback) {
        this.lockCallback = lockCallback;
    }
	
    @Override
    public void onAppChanged(ComponentName cmp) {

        if (pendingLock) {
            if (cmp.getClassName().equals(LOCK_EXCLUDE_MYFILES)) {
                lockCallback.lockApp(cmp, false);
            } else {
                pendingLock = true;
                lockCallback.reset();
            }
        }
    }
    
    @Override
    public void onAppPaused(ComponentName cmp, ComponentName pausedActivity) {
    }
    
    @Override
    public void onAppResumed(ComponentName cmp, ComponentName resumedActivity) {
            pendingLock = true;
            lockCallback.reset();
    }
    
    @Override
    public void onScreenChanged(boolean isOn) {
            pendingLock = true;
            lockCallback.reset();
    }
    
    @Override
    public void onFocusChanged(boolean hasFocus) {
    }

	public void resetPending() {
		pendingLock = false;
	}

    private static final String LOCK_EXCLUDE_MYFILES = "com.sec.android.app.myfiles.MainActivity";

    /**
     * On any device model other than the single one listed it returns false without touching the
     * map. On that model it returns true when the map holds "com.cooliris.media" and has no
     * PackageEntry under "com.sec.android.app.myfiles".
     */
    public static boolean isSamsungMyFilesBlocked(final android.support.v4.util.ArrayMap picked) {
        if ("GT-I9070".equals(Build.MODEL)) {
            if (picked == null || picked.containsKey("com.cooliris.media")) {
                if (!picked.containsKey("com.sec.android.app.myfiles") ||
                        !(picked.get("com.sec.android.app.myfiles") instanceof PackageEntry)) {
                    return true;
                }
            }
        }

        return false;
    }
}
