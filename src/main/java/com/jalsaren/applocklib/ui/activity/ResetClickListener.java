/*
 * Click handler that forwards each click to the setting activity's reset method without inspecting
 * the clicked view.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final AppLockSettingActivity activity;

    ResetClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.reset();
    }
}
