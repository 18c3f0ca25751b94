package com.jalsaren.applocklib.common.storage;

import android.content.Context;

import com.jalsaren.applocklib.base.AppContext;

import java.io.File;

public class StoragePaths {
    /** A folder of that name in the external cache, or in the internal cache without one. */
    public static String getCacheDirPath(String name) {
        Context context = AppContext.getContext();
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
