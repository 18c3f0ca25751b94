/*
 * Runnable whose run() calls ConfigUpdater.update(false); the stored service reference is never
 * read.
 */
package com.jalsaren.applocklib.core.service;

import com.jalsaren.applocklib.util.ConfigUpdater;

class InitTask implements Runnable {

    final AppLockService service;

    InitTask(AppLockService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ConfigUpdater.update(false);
    }
}
