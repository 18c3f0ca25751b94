/*
 * On each event handed to it, checks whether an active network is connected and, if so, starts a
 * config update. The intent's content is not read; only the current connectivity state decides.
 */
package com.jalsaren.applocklib.sysevent;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalsaren.applocklib.common.TaskExecutors;
import com.jalsaren.applocklib.core.service.AppLockService;
import com.jalsaren.applocklib.util.ConfigUpdater;

/**
 * The lock service's answer to system events: when a network comes up, the online config is
 * refreshed.
 */
public class SysEventListener {
    final AppLockService service;

    public SysEventListener(AppLockService service) {
        this.service = service;
    }

    void onEvent(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // The update runs on the executor that TaskExecutors.get(1) returns, so the receiver's
            // callback returns without waiting for it.
            TaskExecutors.get(1).execute(new Runnable() {
                @Override
                public void run() {
                    ConfigUpdater.update(false);
                }
            });
        }
    }
}
