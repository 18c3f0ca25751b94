/*
 * Click handler that forwards every click to the setting activity's refresh method, with no checks
 * or state of its own.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {

    final AppLockSettingActivity activity;

    RefreshClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.refresh();
    }
}
