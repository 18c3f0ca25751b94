/*
 * Click handler that flips the stored toggle-enabled pref, from true to false or false to true,
 * and then refreshes the setting views to show the new value.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.base.AppLockPrefs;

class ToggleClickListener implements android.view.View.OnClickListener {

    final AppLockSettingActivity activity;

    ToggleClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View v) {
        AppLockPrefs.getInstance().setToggleEnabled(!AppLockPrefs.getInstance().isToggleEnabled());
        this.activity.updateSettingViews();
    }
}
