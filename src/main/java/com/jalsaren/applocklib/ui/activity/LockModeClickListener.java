/*
 * Click handler for the lock-mode options that maps the clicked view id to a LockMode value and
 * stores it in prefs. It then refreshes the lock-mode views and notifies the service controller.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.core.watch.LockMode;
import com.jalsaren.applocklib.core.service.ServiceController;

class LockModeClickListener implements View.OnClickListener {

    final AppLockSettingActivity activity;

    LockModeClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == ResourceIds.lock_mode_screen_off) {
            AppLockPrefs.getInstance().setLockMode(LockMode.LockWhenScreenOff.getValue());
        } else {
            if (vid == ResourceIds.lock_mode_3_minutes) {
                AppLockPrefs.getInstance().setLockMode(LockMode.LockWhenIdle.getValue());
            } else {
                // An id that matches none of the three leaves the stored mode unchanged, yet the
                // views are still refreshed and the controller still notified.
                if (vid == ResourceIds.lock_mode_every_time) {
                    AppLockPrefs.getInstance().setLockMode(LockMode.LockWhenExitApp.getValue());
                }
            }
        }
        this.activity.updateLockModeViews();
        ServiceController.notifyLockModeChanged();
    }
}
