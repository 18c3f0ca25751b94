package com.jalsaren.applocklib.util;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

public class ImageCacheUtils {
    /** Whether the image loader's disk cache holds the image. */
    public static boolean isCached(String url) {
        return DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null;
    }
}
