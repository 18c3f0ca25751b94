package com.jalsaren.applocklib.util;

import android.widget.ImageView;

public class ImageTagUtils {
    /** The image a view was last bound to, kept as its tag. */
    public static String getImageUri(ImageView view) {
        Object tag = view.getTag();
        return tag instanceof String ? (String) tag : null;
    }
}
