package com.jalsaren.theme.sync;

import android.graphics.Color;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theme of the theme list: the built-in classic and customized entries, or one read from the
 * list JSON (fromJson).
 */
public abstract class ThemeInfoBase {
    public static final ThemeInfoBase CLASSIC_THEME = builtIn("::classic", "Classic");
    public static final ThemeInfoBase CUSTOMIZED_THEME = builtIn("::customized", "My photo");
    public static final ThemeInfoBase DEFAULT = CLASSIC_THEME;

    int backgroundColor = 0xFF263238;
    String freeCover;
    String premiumCover;

    public ThemeInfoBase() {
    }

    private static ThemeInfoBase builtIn(String id, String name) {
        ThemeInfo info = new ThemeInfo();
        info.id = id;
        info.thumbnailUrl = "drawable://" + R.drawable.applock_theme_classic;
        info.names = new JSONObject();
        try {
            info.names.put("default", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    /**
     * Reads one entry of the list's "t" array: id, ver, names (by country or language code, and
     * "default"), thumb, package (the pack's address), covers (free and premium), bg (#RRGGBB)
     * and min (the app version it needs).
     */
    public static ThemeInfoBase fromJson(JSONObject json) throws JSONException {
        ThemeInfo info = new ThemeInfo();
        info.id = json.getString("id");
        info.version = json.getInt("ver");
        info.names = json.getJSONObject("names");
        info.thumbnailUrl = json.optString("thumb", null);
        info.packageName = json.getString("package");
        info.packageUrl = info.packageName;
        info.author = json.optString("author", null);
        info.description = json.optString("desc", null);
        info.minVersion = json.optInt("min", 0);
        JSONObject covers = json.optJSONObject("covers");
        info.freeCover = covers == null ? null : covers.optString("free", null);
        info.premiumCover = covers == null ? null : covers.optString("premium", null);
        info.backgroundColor = Color.parseColor(json.optString("bg", "#263238"));
        return info;
    }

    private boolean isBuiltIn() {
        return this == CLASSIC_THEME || this == CUSTOMIZED_THEME;
    }

    /** The grid picture: the user's photo for the customized entry. */
    public String getThumbnailPath() {
        return this == CUSTOMIZED_THEME ? "file://" + AppLockPrefs.getInstance().getCustomImagePath() : getThumbnailUrl();
    }

    public String getPremiumThumbnailPath() {
        return getThumbnailPath();
    }

    public String getFreeCoverPath() {
        return isBuiltIn() ? getThumbnailPath() : freeCover;
    }

    public String getPremiumCoverPath() {
        return isBuiltIn() ? getThumbnailPath() : premiumCover;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** A listed theme counts as new for three days after it was first seen. */
    public boolean isNew() {
        return !isBuiltIn() && isFirstSeenRecently();
    }

    public abstract String getId();

    public abstract int getVersion();

    public abstract String getName();

    public abstract String getThumbnailUrl();

    public abstract String getPackageUrl();

    public abstract String getAuthor();

    public abstract String getDescription();

    public abstract int getMinVersion();

    public abstract String getPackageName();

    public abstract boolean isFirstSeenRecently();
}
