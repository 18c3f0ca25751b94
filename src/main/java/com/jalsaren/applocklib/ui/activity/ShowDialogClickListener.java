/*
 * Click handler that asks the setting activity to show its settings dialog on every click,
 * whichever view was tapped.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

class ShowDialogClickListener implements android.view.View.OnClickListener {

    final AppLockSettingActivity activity;

    ShowDialogClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showSettingDialog();
    }
}
