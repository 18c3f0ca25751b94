package com.jalsaren.applocklib.core.service;

import android.content.Context;
import android.content.Intent;

import com.jalsaren.applocklib.base.AppContext;

/**
 * Sends commands to AppLockService; LockMonitor.handleCommand carries them out.
 */
public class ServiceController {
    public static final String EXTRA_COMMAND = "applock_command";
    public static final String EXTRA_VALUE = "value";
    public static final int COMMAND_LOCK_MODE_CHANGED = 1;
    public static final int COMMAND_INTRUDER_THRESHOLD = 2;

    private static Intent command(int command) {
        return new Intent(AppContext.getContext(), AppLockService.class).putExtra(EXTRA_COMMAND, command);
    }

    public static void notifyLockModeChanged() {
        AppContext.getContext().startService(command(COMMAND_LOCK_MODE_CHANGED));
    }

    public static void setIntruderThreshold(int threshold) {
        AppContext.getContext().startService(command(COMMAND_INTRUDER_THRESHOLD).putExtra(EXTRA_VALUE, threshold));
    }
}
