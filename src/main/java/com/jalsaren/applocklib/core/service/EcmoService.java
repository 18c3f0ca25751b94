/*
 * Runs as a sticky service that goes into the foreground only when a host has been set through
 * setHostService and is still reachable. The host is held weakly, so if it has been collected, a
 * start leaves this service in the background.
 */
package com.jalsaren.applocklib.core.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.lang.ref.WeakReference;

/**
 * Keeps the lock service's process alive through its own foreground notification.
 */
public class EcmoService extends Service {
    static final int NOTIFICATION_ID = 1220;
    private static WeakReference hostService;

    public static void setHostService(WeakReference host) {
        hostService = host;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (hostService != null && hostService.get() != null) {
            startForeground(NOTIFICATION_ID, new Notification());
        }
        // START_STICKY asks the system to recreate the service after its process is killed, which
        // calls onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
