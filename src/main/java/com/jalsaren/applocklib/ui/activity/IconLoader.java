/*
 * Loads app icons by package name in three tiers: an in-memory LRU cache, then a JPEG named after
 * the package in a theme cache directory, then a background task on a two-thread pool. getIcon
 * checks memory and disk synchronously and fills the memory cache on a disk hit. loadIcon calls
 * getIcon and, on a miss, queues an IconLoadTask whose result reaches the callback through an
 * IconResultHandler. The executor is created lazily and dropped by shutdown, so a later loadIcon
 * builds a new pool.
 */
package com.jalsaren.applocklib.ui.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.common.storage.StoragePaths;
import com.jalsaren.applocklib.core.lock.data.AppInfo;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IconLoader {

    private final int poolSize = 2;

    /**
     * Null until getExecutor first runs, and null again after shutdown.
     */
    private ExecutorService executor = null;

    PackageManager packageManager;

    private Context context;

    /**
     * Internal cache path, used while external storage is not mounted.
     */
    private String cacheDirPath;

    /**
     * External cache path from StoragePaths, preferred while external storage is mounted.
     */
    private String externalCacheDirPath;

    private LruCache<String, Drawable> memoryCache;

    public IconLoader(Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        File cacheDir = this.context.getCacheDir();
        File file = new File(cacheDir, "applock_theme");
        this.cacheDirPath = file.getAbsolutePath();
        if (!file.exists()) {
            file.mkdir();
        }
        // The memory cache created next gets a kilobyte budget; for example, a 256 MB heap gives
        // 262144 / 32 = 8192 KB.
        this.externalCacheDirPath = StoragePaths.getCacheDirPath("applock_theme");
        // memory cache limited to 1/32 of the heap, in kilobytes
        this.memoryCache = new IconCache(this, (int) ((Runtime.getRuntime().maxMemory() / 1024) / 32));
    }

    /**
     * The method is synchronized on the loader, so concurrent callers cannot each create a pool.
     */
    public synchronized ExecutorService getExecutor() {
        if (this.executor == null) {
            synchronized (ExecutorService.class) {
                if (this.executor == null) {
                    this.executor = Executors.newFixedThreadPool(poolSize);
                }
            }
        }
        return this.executor;
    }

    public void cacheIcon(String packageName, Drawable drawable) {
        // Adds only when the key is non-empty, the drawable is non-null and nothing is cached yet,
        // so an existing entry is never replaced.
        if (!TextUtils.isEmpty(packageName) && getCachedIcon(packageName) == null && drawable != null) {
            this.memoryCache.put(packageName, drawable);
        }
    }

    public Drawable getCachedIcon(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return this.memoryCache.get(packageName);
    }

    public Drawable getIcon(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // A memory hit returns without touching disk; LruCache.get also marks the entry as
        // recently used.
        if (getCachedIcon(packageName) != null) {
            return getCachedIcon(packageName);
        }
        // A disk hit is decoded and stored in memory, so the next request is served from the
        // cache. A failed decode returns null, which cacheIcon ignores.
        if (hasIconFile(packageName)) {
            Drawable icon = decodeIconFile(packageName);
            cacheIcon(packageName, icon);
            return icon;
        } else {
            return null;
        }
    }

    /**
     * A non-null return means the icon is ready now and the callback is not used. Null means
     * either bad parameters or a load queued for the callback.
     */
    public Drawable loadIcon(AppInfo appInfo, String packageName, IconLoadCallback callback) {
        // A missing app info, package name or callback is logged and returns null without starting
        // a background load.
        if (appInfo == null || TextUtils.isEmpty(packageName) || callback == null) {
            DebugLogger.log("IconLoader", "Wrong params to load Aplication Icon, app:" + packageName);
            return null;
        }
        Drawable iconDrawable = getIcon(packageName);
        if (iconDrawable != null) {
            return iconDrawable;
        }
        // On a miss, the handler carries the callback and app info, and the task runs on the pool.
        IconResultHandler resultHandler = new IconResultHandler(this, callback, appInfo);
        getExecutor().execute(new IconLoadTask(this, appInfo, resultHandler, packageName));
        return null;
    }

    private boolean hasIconFile(String packageName) {
        String iconDir = getIconDir();
        File file = new File(iconDir, packageName + ".jpg");
        // An empty file counts as absent, so a zero-length file is never decoded.
        if (file == null || !file.exists() || file.length() <= 0) {
            return false;
        }
        return true;
    }

    private Drawable decodeIconFile(String packageName) {
        String iconDir = getIconDir();
        // This builds the same path that hasIconFile checks; BitmapFactory returns null for data
        // it cannot decode.
        Bitmap bitmap = BitmapFactory.decodeFile(iconDir + File.separator + packageName + ".jpg");
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(bitmap);
    }

    // external cache when storage is mounted, internal cache otherwise
    private String getIconDir() {
        // Storage state is read on every call, so the directory can switch between calls if
        // storage is mounted or unmounted, and an icon in one directory will not be found in the
        // other.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return this.externalCacheDirPath;
        }
        return this.cacheDirPath;
    }

    /**
     * shutdownNow attempts to stop running loads and drops queued ones; clearing the field lets
     * getExecutor build a fresh pool.
     */
    public synchronized void shutdown() {
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }
    }
}
