package com.jalsaren.applocklib.util;

import a.a.a.a.a.umeng.MyUmengOnlineUtils;

import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.base.AppLockPrefs;

/**
 * Fetches the online config at most once an hour, or at once when forced; RemoteConfig reads it.
 */
public class ConfigUpdater {
    private static final long UPDATE_INTERVAL_MS = 60 * 60 * 1000;

    public static void update(boolean force) {
        AppLockPrefs prefs = AppLockPrefs.getInstance();
        long now = System.currentTimeMillis();
        if (force || now - prefs.getConfigUpdateTime() >= UPDATE_INTERVAL_MS) {
            MyUmengOnlineUtils.init(AppContext.getContext());
            prefs.setConfigUpdateTime(now);
        }
    }
}
