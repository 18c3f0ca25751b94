package com.jalsaren.applocklib.core.service;

/**
 * Mirrors call state into AppLockService.lockActive: true while a call is active, false once it is
 * idle.
 */
class LockStateListener implements com.jalsaren.applock.receiver.CallStateListener {

    final AppLockService service;

    LockStateListener(AppLockService service) {
        this.service = service;
    }

    @Override
    public void onCallActive() {
        service.lockActive.set(true);
    }

    @Override
    public void onCallIdle() {
        service.lockActive.set(false);
    }
}
