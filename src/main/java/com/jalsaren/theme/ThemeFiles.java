package com.jalsaren.theme;

import android.content.Context;

import java.io.File;

/**
 * Where the custom lock-screen photo is kept.
 */
public class ThemeFiles {
    public static File getCustomDir(Context context) {
        return new File(context.getFilesDir(), "custom_theme");
    }

    /** The saved photo's name, from the name of the photo it was cropped from. */
    public static String buildTargetName(String sourceName) {
        int dot = sourceName.lastIndexOf('.');
        return "custom_" + (dot > 0 ? sourceName.substring(0, dot) : sourceName) + ".jpg";
    }
}
