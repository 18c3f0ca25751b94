/*
 * Password-input callback that drives the set-password activity's numeric state. Typing moves
 * state 0 to 10 on the first character and back to 0 when the text is cleared; a cancel in state
 * 10 moves to 3. In state 20, a confirm saves the password, enables the lock, clears the need-set
 * flag and returns to 0, while a recover request moves to 22. Events in any other state are
 * ignored.
 */
package com.jalsaren.applocklib.ui.activity;

import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.ui.PasswordInputListener;

class SetPasswordInputListener implements PasswordInputListener {

    final AppLockSetPasswordActivity activity;

    SetPasswordInputListener(AppLockSetPasswordActivity appLockSetPasswordActivity) {
        this.activity = appLockSetPasswordActivity;
    }

    @Override
    public void onPasswordChanged(String password) {
        if (this.activity.state == 0 && password.length() > 0) {
            AppLockSetPasswordActivity.changeState(this.activity, 10);
        } else if (this.activity.state == 10 && password.length() == 0) {
            AppLockSetPasswordActivity.changeState(this.activity, 0);
        }
    }

    @Override
    public void onPasswordConfirmed() {
        if (this.activity.state == 20) {
            AppLockPrefs.getInstance().setLockEnabled(true);
            // The stored value is the activity's password field, not text passed to this callback.
            AppLockPrefs.getInstance().setPassword(this.activity.password);
            AppLockPrefs.getInstance().setNeedSetPassword(false);
            this.activity.onPasswordSaved();
            AppLockSetPasswordActivity.changeState(this.activity, 0);
        }
    }

    @Override
    public void onRecoverRequested() {
        if (this.activity.state == 20) {
            AppLockSetPasswordActivity.changeState(this.activity, 22);
        }
    }

    @Override
    public void onCancelRequested() {
        if (this.activity.state == 10) {
            AppLockSetPasswordActivity.changeState(this.activity, 3);
        }
    }
}
