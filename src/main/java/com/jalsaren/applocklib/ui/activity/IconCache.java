/*
 * LRU memory cache of drawables keyed by package name; entries are weighed in kilobytes, so
 * maxSize is a kilobyte budget.
 */
package com.jalsaren.applocklib.ui.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

class IconCache extends LruCache<String, Drawable> {

    final IconLoader owner;

    IconCache(IconLoader iconLoader, int maxSize) {
        super(maxSize);
        this.owner = iconLoader;
    }

    @Override
    protected int sizeOf(String key, Drawable value) {
        return iconSize(key, value);
    }

    // approximate size in kilobytes at 4 bytes per pixel
    protected int iconSize(String key, Drawable drawable) {
        // Example: a 96x96 icon weighs 96*96*4/1024 = 36; integer division makes any icon under
        // 256 pixels weigh 0.
        return (drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight()) * 4 / 1024;
    }
}
