/*
 * Runnable that records the system lock screen as shown, both on the controller and in
 * AppLockPrefs, then starts SysLockScreenActivity in a new task with the lock type in the
 * "LockType" extra.
 */
package com.jalsaren.applocklib.core.service;

import android.content.Context;
import android.content.Intent;

import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.util.Logger;
import com.jalsaren.applocklib.ui.lockscreen.activity.SysLockScreenActivity;

// SYSLOCKSCREEN 잠금 화면 시작 실행을 위한 Runnable.
class SysLockScreenLauncher implements Runnable {

    final int lockType;

    final LockController controller;

    SysLockScreenLauncher(LockController controller, int lockType) {
        this.controller = controller;
        this.lockType = lockType;
    }

    @Override
    public void run() {
        // Both flags are set before startActivity, so anything that reads them after this runs
        // sees true whether or not the activity actually starts.
        controller.sysLockScreenShown = true;
        AppLockPrefs.getInstance().setSysLockScreenShown(true);
        Context context = AppContext.getContext();

        Intent intent = new Intent(context, SysLockScreenActivity.class);
        // Reusing this runnable with another lock type changes only this extra; the launch flags
        // stay the same.
        intent.putExtra("LockType", lockType);
        // NEW_TASK is required when starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Logger.extraLaunchFlags);
        context.startActivity(intent);
    }
}
