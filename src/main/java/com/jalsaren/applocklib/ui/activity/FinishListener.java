/*
 * CloseListener for the lock-setting activity that finishes the activity whenever onClose is
 * called.
 */
package com.jalsaren.applocklib.ui.activity;

import com.jalsaren.applocklib.ui.CloseListener;

class FinishListener implements CloseListener {

    final AppLockLockSettingActivity activity;

    FinishListener(AppLockLockSettingActivity appLockLockSettingActivity) {
        this.activity = appLockLockSettingActivity;
    }

    @Override
    public void onClose() {
        this.activity.finish();
    }
}
