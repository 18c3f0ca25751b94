package com.jalsaren.applocklib.util;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.base.AppLockPrefs;

/**
 * Logging and the device-dependent switches of the lock service.
 */
public class Logger {
    /** Added to the flags of every lock screen launch. */
    public static int extraLaunchFlags = 0;

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static boolean isLockEnabled() {
        return AppLockPrefs.getInstance().isAppLockEnabled();
    }

    public static boolean hasLockedApps() {
        return !AppLockPrefs.getInstance().getLockedApps().isEmpty();
    }

    public static boolean isUsagePermissionPageSupported() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        return intent.resolveActivity(AppContext.getContext().getPackageManager()) != null;
    }

    /** Toasts shown from the service are replaced by CompatToast from Android 7.1 on. */
    public static boolean useCustomToast() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    /** Before Android 8 a helper service keeps the lock service alive. */
    public static boolean useEcmoService() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }
}
