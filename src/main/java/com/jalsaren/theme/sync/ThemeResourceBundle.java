package com.jalsaren.theme.sync;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.json.JSONObject;

import java.io.File;

/**
 * What a theme pack's index.json names: its images (by key, a file of the pack) and colours
 * ("#RRGGBB").
 */
public class ThemeResourceBundle {
    public final String themeId;
    private final File dir;
    private final JSONObject index;

    ThemeResourceBundle(String themeId, File dir, JSONObject index) {
        this.themeId = themeId;
        this.dir = dir;
        this.index = index;
    }

    /** The image a key names, or null when the key or its file is missing. */
    public Bitmap getBitmap(String key) {
        String file = index.optString(key, null);
        return file == null ? null : BitmapFactory.decodeFile(new File(dir, file).getPath());
    }

    public int getColor(String key, int fallback) {
        try {
            return Color.parseColor(index.getString(key));
        } catch (Exception e) {
            return fallback;
        }
    }
}
