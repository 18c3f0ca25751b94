/*
 * Broadcast receiver that closes the pick-photo screen and sets the background-refreshed
 * preference flag; PhotoItemClickListener registers it for the crop activity's background-refresh
 * action.
 */
package com.jalsaren.theme.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsaren.applocklib.base.AppLockPrefs;

class CloseDialogReceiver extends BroadcastReceiver {
    final CustomPickPhotoActivity activity;

    CloseDialogReceiver(CustomPickPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
        // finish() only requests closing and does not end this method, so the preference write
        // still runs.
        AppLockPrefs.getInstance().setBackgroundRefreshed(true);
    }
}
