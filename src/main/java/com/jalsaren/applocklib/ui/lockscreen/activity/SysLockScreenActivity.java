package com.jalsaren.applocklib.ui.lockscreen.activity;

import com.jalsaren.applocklib.ui.lockscreen.LockScreenController;

/**
 * The lock screen shown when the device is unlocked over a locked app (extra "LockType"); it
 * covers the app that LockScreenController holds.
 */
public class SysLockScreenActivity extends AppLockScreenActivity {
    @Override
    protected String getLockedPackage() {
        return LockScreenController.getInstance(this).getLockedPackage();
    }
}
