/*
 * Listens for package-removal broadcasts and drops the removed package from the locked-app set in
 * AppLockPrefs. It writes the set back only when the set actually held that package.
 */
package com.jalsaren.applocklib.core.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsaren.applocklib.base.AppLockPrefs;

import java.util.Set;

/**
 * Takes an uninstalled app off the locked list; an update (replacing) keeps it.
 */
class PackageRemovedReceiver extends BroadcastReceiver {

    final AppLockService service;

    PackageRemovedReceiver(AppLockService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no data URI has no package to drop. EXTRA_REPLACING set to true marks
        // an update, and an updated app keeps its lock.
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        AppLockPrefs prefs = AppLockPrefs.getInstance();
        Set<String> locked = prefs.getLockedApps();
        // For a package URI, the scheme-specific part is the bare package name.
        if (locked.remove(intent.getData().getSchemeSpecificPart())) {
            prefs.setLockedApps(locked);
        }
    }
}
