package com.jalsaren.applocklib.core.service;

/**
 * Mirrors call state into AppLockService.callActive: true while a call is active, false once it is
 * idle.
 */
class LockStateListener implements com.jalsaren.applock.receiver.CallStateListener {

    final AppLockService service;

    LockStateListener(AppLockService service) {
        this.service = service;
    }

    @Override
    public void onCallActive() {
        service.callActive.set(true);
    }

    @Override
    public void onCallIdle() {
        service.callActive.set(false);
    }
}
