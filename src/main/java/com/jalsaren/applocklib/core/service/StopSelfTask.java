/*
 * Delayed check posted by AppLockService. When it runs and no app is locked, it sends the stop
 * command to the lock monitor, cancels the alarm and stops the service; otherwise it does nothing.
 */
package com.jalsaren.applocklib.core.service;

import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.util.Logger;

class StopSelfTask implements Runnable {

    final AppLockService service;

    StopSelfTask(AppLockService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!Logger.hasLockedApps()) {
            if (DebugLogger.verbose) {
                DebugLogger.log("AppLockService", "Stop AppLockHostService process");
            }

            service.sendHostCommand();
            service.cancelEcmoAlarm();
            service.stopSelf();
        }
    }
}
