package com.jalsaren.applocklib.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.core.service.LockController;
import com.jalsaren.applocklib.core.service.ServiceController;
import com.jalsaren.applocklib.core.watch.AppSwitchWatcher;
import com.jalsaren.applocklib.util.Logger;
import com.jalsaren.theme.sync.ThemeManager;

/**
 * The lock host of the service: joins the activity monitor to the lock controller and carries out
 * the commands and screen events the service hands on.
 */
public class LockMonitor {
    private static final String TAG = "LockMonitor";
    /** Sent by AppLockService when it stops: the host shuts down. */
    public static final int COMMAND_STOP = 35;

    private final Context context;
    private LockController controller;
    private int intruderThreshold;

    public LockMonitor(Context context) {
        this.context = context;
    }

    public synchronized void init() {
        // The lock screens draw from the theme store, which syncs the theme list from now on.
        ThemeManager.getThemeStore();
        ActivityMonitor monitor = AppContext.getInstance().getActivityMonitor();
        if (controller == null) {
            controller = new LockController(context);
            // The watcher resets first, then the controller decides on the same change.
            monitor.addListener(new AppSwitchWatcher(controller.getCallback()));
            monitor.addListener(controller);
        }
        monitor.start();
    }

    public synchronized void handleCommand(Intent intent) {
        int command = intent.getIntExtra(ServiceController.EXTRA_COMMAND, 0);
        Logger.log(TAG, "command " + command);
        if (command == ServiceController.COMMAND_LOCK_MODE_CHANGED) {
            if (controller != null) {
                controller.relockAll();
            }
        } else if (command == ServiceController.COMMAND_INTRUDER_THRESHOLD) {
            intruderThreshold = intent.getIntExtra(ServiceController.EXTRA_VALUE, intruderThreshold);
            Logger.log(TAG, "intruder threshold " + intruderThreshold);
        } else if (command == ServiceController.COMMAND_DOWNLOAD_THEME) {
            ThemeManager.getThemeStore().downloadTheme(intent.getStringExtra(ServiceController.EXTRA_THEME_ID),
                    intent.getStringExtra(ServiceController.EXTRA_VALUE));
        } else if (command == ServiceController.COMMAND_CLIENT_MESSENGER) {
            ThemeManager.getThemeStore().setMessenger((Messenger) intent.getParcelableExtra(ServiceController.EXTRA_VALUE));
        } else if (command == COMMAND_STOP) {
            AppContext.getInstance().getActivityMonitor().stop();
            if (controller != null) {
                controller.reset(false);
                controller.relockAll();
            }
        }
    }

    public synchronized void onScreenOn() {
        AppContext.getInstance().getActivityMonitor().notifyScreenChanged(true);
    }

    public synchronized void onScreenOff() {
        if (controller != null) {
            controller.relockAll();
        }
        AppContext.getInstance().getActivityMonitor().notifyScreenChanged(false);
    }

    public synchronized void onUserPresent() {
        if (controller != null) {
            controller.lockForeground();
        }
    }

    /** Called once the lock screen of the package was passed. */
    public synchronized void onAppUnlocked(String packageName) {
        if (controller != null) {
            controller.unlock(packageName);
        }
    }
}
