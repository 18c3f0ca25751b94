/*
 * Preview-screen actions. onAction starts the photo picker in a new task, clearing any existing
 * one. onDone counts a theme apply, then closes the activity.
 */
package com.jalsaren.theme.ui;

import android.content.Intent;

import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.theme.custom.CustomPickPhotoActivity;

class PreviewActionListener implements ThemeActionCallback {
    final AppLockThemePreviewActivity activity;

    PreviewActionListener(AppLockThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(activity, CustomPickPhotoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.launchActivity(intent);
    }

    @Override
    public void onDone() {
        // A stored -1 is left unchanged; any other count goes up by one, so 2 becomes 3.
        if (AppLockPrefs.getInstance().getThemeApplyCount() != -1) {
            AppLockPrefs.getInstance().setThemeApplyCount(AppLockPrefs.getInstance().getThemeApplyCount() + 1);
        }
        activity.finish();
    }
}
