package com.jalsaren.applocklib.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the service's 30-minute alarm: starts the service again.
 */
public class AppLockEcmoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AppLockService.class));
    }
}
