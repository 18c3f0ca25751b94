package com.jalsaren.applocklib.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePreloader {
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

    /** Fetches an image into the disk cache; call it off the main thread. */
    public static void preload(String url) {
        ImageLoader.getInstance().loadImageSync(url, OPTIONS);
    }
}
