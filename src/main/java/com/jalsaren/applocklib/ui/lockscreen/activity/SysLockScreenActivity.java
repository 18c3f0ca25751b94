package com.jalsaren.applocklib.ui.lockscreen.activity;

/**
 * The lock screen shown when the device is unlocked over a locked app (extra "LockType"); it
 * covers the app that LockScreenController holds.
 */
public class SysLockScreenActivity extends AppLockScreenActivity {
}
