/*
 * Runnable that enables the crop activity's done button; it touches a view, so it has to run on
 * the main thread.
 */
package com.jalsaren.theme.custom;

import com.jalsaren.applocklib.common.DebugLogger;

class EnableDoneButtonRunnable implements Runnable {
    final CustomCropPhotoActivity activity;

    EnableDoneButtonRunnable(CustomCropPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.doneButton.setEnabled(true);
        if (DebugLogger.enabled) {
            DebugLogger.log("AppLock.CustomCropPhotoActivity", "Enable done button.");
        }
    }
}
