package com.jalsaren.applocklib.ui.activity;

import android.graphics.drawable.Drawable;

import com.jalsaren.applocklib.core.lock.data.AppInfo;

public interface IconLoadCallback {
    /** Called on the main thread; the icon is null when the app has none. */
    void onIconLoaded(AppInfo appInfo, Drawable icon);
}
