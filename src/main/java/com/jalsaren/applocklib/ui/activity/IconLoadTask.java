/*
 * Fetches an installed package's icon on a worker thread and redraws it into a square ARGB bitmap.
 * It always ends by calling IconResultHandler.deliver, which caches the result and calls back on
 * the main thread, passing null when the package is not found.
 */
package com.jalsaren.applocklib.ui.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.core.lock.data.AppInfo;

/**
 * Loads an app's icon from the package manager on the loader's pool.
 */
class IconLoadTask implements Runnable {
    final IconLoader loader;
    final AppInfo appInfo;
    final IconResultHandler handler;
    final String packageName;

    IconLoadTask(IconLoader loader, AppInfo appInfo, IconResultHandler handler, String packageName) {
        this.loader = loader;
        this.appInfo = appInfo;
        this.handler = handler;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        Drawable icon = null;
        try {
            Drawable appIcon = loader.packageManager.getApplicationIcon(packageName);
            // The icon's intrinsic size can be -1 when it has none, so the size is clamped to 1.
            // For example, a 96x72 icon gives a 96x96 bitmap, and the icon is stretched to fill
            // it.
            int size = Math.max(1, Math.max(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight()));
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            appIcon.setBounds(0, 0, size, size);
            appIcon.draw(new Canvas(bitmap));
            icon = new BitmapDrawable(bitmap);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves icon null; that null is still delivered and cached.
            DebugLogger.log("IconLoader", "no icon for " + packageName);
        }
        // Runs on both paths, so the callback always fires once per task.
        handler.deliver(packageName, icon);
    }
}
