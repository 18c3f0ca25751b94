package com.jalsaren.theme.sync;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theme of the theme list: the built-in classic and customized entries, or one read from the
 * list JSON (fromJson).
 */
public abstract class ThemeInfoBase {
    public static final ThemeInfoBase CLASSIC_THEME = builtIn("::classic", "Classic");
    public static final ThemeInfoBase CUSTOMIZED_THEME = builtIn("::customized", "My photo");

    public ThemeInfoBase() {
    }

    private static ThemeInfoBase builtIn(String id, String name) {
        ThemeInfo info = new ThemeInfo();
        info.id = id;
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
     * "default"), thumb, package (the pack's address) and min (the app version it needs).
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
        return info;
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

    public abstract boolean isUsable();
}
