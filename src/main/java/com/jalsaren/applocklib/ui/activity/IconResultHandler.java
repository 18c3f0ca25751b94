package com.jalsaren.applocklib.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.jalsaren.applocklib.core.lock.data.AppInfo;

/**
 * Hands a loaded icon to the callback on the main thread, after putting it in the memory cache.
 */
class IconResultHandler extends Handler {
    final IconLoader loader;
    final IconLoadCallback callback;
    final AppInfo appInfo;

    IconResultHandler(IconLoader loader, IconLoadCallback callback, AppInfo appInfo) {
        super(Looper.getMainLooper());
        this.loader = loader;
        this.callback = callback;
        this.appInfo = appInfo;
    }

    void deliver(final String packageName, final Drawable icon) {
        post(new Runnable() {
            @Override
            public void run() {
                loader.cacheIcon(packageName, icon);
                callback.onIconLoaded(appInfo, icon);
            }
        });
    }
}
