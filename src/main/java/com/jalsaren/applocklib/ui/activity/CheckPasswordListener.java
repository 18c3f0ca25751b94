/*
 * Password-input callback for the check-password activity in which only confirmation acts, calling
 * onUnlockSuccess; text changes, recover requests and cancel requests are ignored.
 */
package com.jalsaren.applocklib.ui.activity;

import com.jalsaren.applocklib.ui.PasswordInputListener;

class CheckPasswordListener implements PasswordInputListener {

    final AppLockCheckPasswordActivity activity;

    CheckPasswordListener(AppLockCheckPasswordActivity appLockCheckPasswordActivity) {
        this.activity = appLockCheckPasswordActivity;
    }

    @Override
    public void onPasswordChanged(String password) {
    }

    @Override
    public void onPasswordConfirmed() {
        this.activity.onUnlockSuccess();
    }

    @Override
    public void onRecoverRequested() {
    }

    @Override
    public void onCancelRequested() {
    }
}
