/*
 * Carries out the theme tab screen's actions on its activity. Back finishes the activity and rate
 * opens the app-rating flow. Add-photo starts the photo picker in a fresh task. Preview opens the
 * preview activity for a grid position. onNoop deliberately does nothing.
 */
package com.jalsaren.theme.ui;

import android.content.Intent;

import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.util.AppUtils;
import com.jalsaren.theme.custom.CustomPickPhotoActivity;

class TabActionListener implements TabCallback {
    final AppLockThemeTabActivity activity;

    TabActionListener(AppLockThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.finish();
    }

    @Override
    public void onRate() {
        AppUtils.rateApp(activity);
    }

    @Override
    public void onAddPhoto() {
        Intent intent = new Intent(activity, CustomPickPhotoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.launchActivity(intent);
    }

    @Override
    public void onPreview(int position) {
        // Opening any preview first turns off the theme hint preference.
        AppLockPrefs.getInstance().setShowThemeHint(false);

        // Callers pass a position that is already shifted down by one when no custom image exists.
        Intent intent = AppLockThemePreviewActivity.createIntent(activity, position, (byte) 1);
        activity.launchActivity(intent);
    }

    @Override
    public void onNoop() {
    }
}
