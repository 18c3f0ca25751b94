/*
 * Runnable that marks the crop activity as leaving, clears the picking-photo preference flag, and
 * closes any child started with request code 1 before finishing the activity.
 */
package com.jalsaren.theme.custom;

import com.jalsaren.applocklib.base.AppLockPrefs;

class ExitFromCropRunnable implements Runnable {
    final CropSystemDialogsReceiver owner;

    ExitFromCropRunnable(CropSystemDialogsReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.leaving = true;
        AppLockPrefs.getInstance().setPickingPhoto(false);
        // finishActivity(1) closes an activity this one started for a result with request code 1.
        owner.activity.finishActivity(1);
        owner.activity.finish();
    }
}
