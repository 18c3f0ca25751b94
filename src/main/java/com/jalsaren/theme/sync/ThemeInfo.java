/*
 * Theme list entry whose package-private fields are returned as they are by the getters, with two
 * exceptions. getName picks a localized name from the names JSON object, and isFirstSeenRecently
 * reads and may write a per-theme timestamp in AppLockPrefs.
 */
package com.jalsaren.theme.sync;

import com.jalsaren.applocklib.base.AppContext;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.common.LocaleHelper;
import com.jalsaren.locale.LocaleInfo;

import org.json.JSONObject;

public class ThemeInfo extends ThemeInfoBase {

    String id = null;

    int version = 0;

    String thumbnailUrl = null;

    String packageUrl = null;

    String author = null;

    String description = null;

    int minVersion = 0;

    String packageName = null;

    JSONObject names = null;

    ThemeInfo() {
        super();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getName() {
        LocaleInfo localeInfo = LocaleHelper.getLocaleInfo(AppContext.getContext());
        String cc = localeInfo.getCountryCode().toLowerCase();
        String lc = localeInfo.getLanguageCode().toLowerCase();
        // Lookup order is country code, then language code, then "default", all lowercased.
        // Example: country "BR" and language "pt" try "br", then "pt"; if neither key is present,
        // the "default" value is returned, or "" when that key is missing too.
        return names.has(cc) ? names.optString(cc) : names.has(lc) ? names.optString(lc) : names.optString("default");
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String getPackageUrl() {
        return packageUrl;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getMinVersion() {
        return minVersion;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean isFirstSeenRecently() {
        // The timestamp is keyed by theme ID, and the first call for a theme stores the current
        // time, so this getter has a side effect.
        long t = AppLockPrefs.getInstance().getThemeFirstSeenTime(getId());
        // A stored 0 means never seen, which counts as recent. After that the theme stays recent
        // for 3 days: 1000*60*60*24*3 = 259,200,000 ms, which still fits in an int.
        if (t == 0) {
            AppLockPrefs.getInstance().setThemeFirstSeenTime(getId(), System.currentTimeMillis());
            return true;
        } else
            return System.currentTimeMillis() - t < (1000 * 60 * 60 * 24 * 3);
    }

}
