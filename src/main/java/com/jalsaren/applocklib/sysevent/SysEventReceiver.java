/*
 * Registers itself on the application context for connectivity broadcasts and forwards each one to
 * its listener. The registered flag makes register and unregister idempotent: repeated calls
 * neither register twice nor unregister a receiver that is not registered. release drops the
 * listener but may leave the registration in place; after that, broadcasts are ignored.
 */
package com.jalsaren.applocklib.sysevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jalsaren.applocklib.base.AppContext;

/**
 * Receives connectivity changes for a SysEventListener; with ignoreSticky the state replayed at
 * registration is skipped.
 */
public class SysEventReceiver extends BroadcastReceiver {
    private final boolean ignoreSticky;
    private SysEventListener listener;
    private final String name;
    private boolean registered;

    public SysEventReceiver(boolean ignoreSticky, SysEventListener listener, String name) {
        this.ignoreSticky = ignoreSticky;
        this.listener = listener;
        this.name = name;
    }

    public void register() {
        if (!registered) {
            AppContext.getContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            AppContext.getContext().unregisterReceiver(this);
            registered = false;
        }
    }

    public void release() {
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // CONNECTIVITY_ACTION is sticky, so registering delivers the last state at once.
        // isInitialStickyBroadcast is true only for that replay.
        if (listener != null && !(ignoreSticky && isInitialStickyBroadcast())) {
            listener.onEvent(context, intent);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
