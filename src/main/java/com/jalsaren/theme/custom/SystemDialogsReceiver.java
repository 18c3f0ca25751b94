package com.jalsaren.theme.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the photo picker when the system dialogs close (home or recent apps pressed).
 */
class SystemDialogsReceiver extends BroadcastReceiver {
    final CustomPickPhotoActivity activity;

    SystemDialogsReceiver(CustomPickPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Handler(Looper.getMainLooper()).post(new ExitFromPickRunnable(this));
    }
}
