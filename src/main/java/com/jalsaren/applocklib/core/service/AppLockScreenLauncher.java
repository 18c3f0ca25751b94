/*
 * Runnable that opens the app lock screen for one component. It reads the shared application
 * context and, if delay is set, sleeps 400 ms on the running thread. It then starts
 * AppLockScreenActivity in a new task, passing the target package and class name as extras. The
 * controller reference is stored but never read in run().
 */
package com.jalsaren.applocklib.core.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.util.Logger;
import com.jalsaren.applocklib.ui.lockscreen.activity.AppLockScreenActivity;

// 사용자가 누른 앱이 잠겨 있는 경우 보여 주어야 할 잠금 화면을 띄우기 위한 Runnable.
class AppLockScreenLauncher implements Runnable {

    /**
     * When true, run() pauses 400 ms before starting the activity.
     */
    final boolean delay;

    final ComponentName component;

    final LockController controller;

    AppLockScreenLauncher(LockController controller,
                          boolean delay, ComponentName component) {
        this.controller = controller;
        this.delay = delay;
        this.component = component;
    }

    @Override
    public void run() {
        Context context = AppContext.getContext();

        // A null application context ends run() without sleeping or launching anything.
        if (context != null) {
            if (delay) {
                if (DebugLogger.enabled) {
                    DebugLogger.log("AppLock.LockService",
                            ("delay:" + 400 + " for app:" + component.getPackageName()));
                }
                try {
                    // The sleep blocks whichever thread executes this task for the full 400 ms.
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the pause short; the lock screen is still launched
                    // below.
                    if (DebugLogger.enabled) {
                        DebugLogger.log("AppLock.LockService", "run: exception: " + e.toString());
                    }
                }
            }

            Intent intent = new Intent(context, AppLockScreenActivity.class);
            // NEW_TASK is required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Logger.extraLaunchFlags);
            // The component travels as two string extras under the keys "pkg" and "classname", so
            // any reader must use these exact keys.
            intent.putExtra("pkg", component.getPackageName());
            intent.putExtra("classname", component.getClassName());
            context.startActivity(intent);
        }
    }
}
