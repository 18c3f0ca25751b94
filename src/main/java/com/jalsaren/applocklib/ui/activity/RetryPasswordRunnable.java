/*
 * Runnable that passes the check-password lock screen view's current state back to setState,
 * re-applying that state and whatever view setup setState performs for it.
 */
package com.jalsaren.applocklib.ui.activity;

class RetryPasswordRunnable implements Runnable {

    final AppLockCheckPasswordActivity activity;

    RetryPasswordRunnable(AppLockCheckPasswordActivity appLockCheckPasswordActivity) {
        this.activity = appLockCheckPasswordActivity;
    }

    @Override
    public void run() {
        this.activity.lockScreenView.setState(this.activity.lockScreenView.getState());
    }
}
