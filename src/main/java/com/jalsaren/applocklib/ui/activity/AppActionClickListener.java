/*
 * Click handler for the setting screen that passes its activity to AppUtils.openAppDetailsSettings
 * on every click, so each tap opens the app-details settings page.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.util.AppUtils;

class AppActionClickListener implements android.view.View.OnClickListener {

    final AppLockSettingActivity activity;

    AppActionClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View view) {
        // Hands the activity to AppUtils.openAppDetailsSettings; this listener adds no checks.
        AppUtils.openAppDetailsSettings(this.activity);
    }
}
