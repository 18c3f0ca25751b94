package com.jalsaren.theme.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the crop screen when the system dialogs close (home or recent apps pressed).
 */
class CropSystemDialogsReceiver extends BroadcastReceiver {
    final CustomCropPhotoActivity activity;

    CropSystemDialogsReceiver(CustomCropPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Handler(Looper.getMainLooper()).post(new ExitFromCropRunnable(this));
    }
}
