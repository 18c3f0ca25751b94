/*
 * Fetches the theme list over Volley and turns the stored copy into a list of ThemeInfoBase
 * entries. A fetch stores the raw JSON and a new expiry in AppLockPrefs through
 * ThemeListSuccessListener. parseThemeList later rebuilds the in-memory list from that stored
 * data, but only when its "v" exceeds the last parsed version. The rebuilt list starts with the
 * classic entry when that feature is available, then holds the themes under "t", and ends with the
 * customized entry. Parsing also records how many listed IDs are missing from the known theme IDs.
 */
package com.jalsaren.theme.sync;

import android.text.TextUtils;

import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.common.LocaleHelper;
import com.jalsaren.net.RequestQueueHolder;
import com.jalsaren.theme.ThemeFeatures;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeListManager {

    static final String TAG = ThemeListManager.class.getSimpleName();

    /** The theme server; the system property applock.theme.host points it elsewhere. */
    public static final String THEME_HOST = System.getProperty("applock.theme.host", "https://cdn.example");

    /**
     * Highest "v" parsed by this instance; it stays 0 until a list parses.
     */
    private int dataVersion = 0;

    private ArrayList themes = null;

    public static boolean isListExpired() {
        return System.currentTimeMillis() > AppLockPrefs.getInstance().getThemeListExpiry();
    }

    public static void refreshThemeList(Runnable r) {
        ThemeListManager.requestThemeList(buildListUrl(), r);
    }

    private static String buildListUrl() {
        String language = LocaleHelper.getLanguageSuffix();
        // Debug builds read the beta path. Example: suffix "de" with debug logging off gives
        // THEME_HOST + "/themes/list-de.json", and a null suffix gives THEME_HOST +
        // "/themes/list.json".
        if (language == null) {
            String url =
                    DebugLogger.enabled
                            ? THEME_HOST + "/themes-beta/list.json"
                            : THEME_HOST + "/themes/list.json";
            return url;
        } else {
            String url =
                    DebugLogger.enabled
                            ? THEME_HOST + "/themes-beta/list-" + language + ".json"
                            : THEME_HOST + "/themes/list-" + language + ".json";
            return url;
        }
    }

    private static void requestThemeList(String url, Runnable r) {
        if (DebugLogger.enabled)
            DebugLogger.log(TAG, "fetch theme list from: " + url);
        // On success the listener stores the data, moves the expiry one day ahead and runs r; on
        // error only a log line is written.
        ThemeListRequest request = new ThemeListRequest(url, new ThemeListSuccessListener(r), new ThemeListErrorListener());
        request.setRetryPolicy(ThemeExecutors.getDefault());
        RequestQueueHolder.getInstance().add(request);
    }

    public List getThemes() {
        if (themes == null)
            parseThemeList();
        // Returns a fresh list, so callers can change it without touching the cached one; the
        // entries themselves are shared.
        return new ArrayList(themes);
    }

    public void parseThemeList() {
        if (themes == null) {
            themes = new ArrayList();
        }
        String data = AppLockPrefs.getInstance().getThemeListData();
        int newThemeCount = 0;
        // Empty or missing data resets the list to the classic entry; parsing it below then fails
        // and is caught, so only the customized entry is appended.
        if (TextUtils.isEmpty(data)) {
            themes.clear();
            if (ThemeFeatures.isClassicThemeAvailable() && !themes.contains(ThemeInfoBase.CLASSIC_THEME))
                themes.add(ThemeInfoBase.CLASSIC_THEME);
        }
        try {
            JSONObject root = new JSONObject(data);
            int version = root.getInt("v");
            // Example: with dataVersion 3, stored data with "v" 3 returns here and keeps the
            // current list, while "v" 4 rebuilds it. This return also skips the customized-entry
            // step at the end.
            if (version <= dataVersion) {
                if (DebugLogger.enabled)
                    DebugLogger.log(TAG, "data version unchanged: " + dataVersion);
                return;
            }
            themes.clear();
            if (ThemeFeatures.isClassicThemeAvailable() && !themes.contains(ThemeInfoBase.CLASSIC_THEME))
                themes.add(ThemeInfoBase.CLASSIC_THEME);
            // Known IDs come from saveInstalledThemeIds; each parsed theme whose ID is not among
            // them counts as new.
            List themeIdList = AppLockPrefs.getInstance().getKnownThemeIds();
            JSONArray jsonArray = root.getJSONArray("t");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Entries that fromJson turns into null are skipped, so they are neither listed
                // nor counted.
                ThemeInfoBase themeInfo = ThemeInfoBase.fromJson(jsonObject);
                if (themeInfo != null) {
                    themes.add(themeInfo);
                    if (!themeIdList.contains(themeInfo.getId())) {
                        newThemeCount++;
                    }
                    if (DebugLogger.enabled)
                        DebugLogger.log(TAG, "add theme: " + themeInfo.getId() + " v" + themeInfo.getVersion());
                }
            }
            AppLockPrefs.getInstance().setNewThemeCount(newThemeCount);
            dataVersion = root.getInt("v");
            // The stored list version only rises here; an older list leaves the preference
            // unchanged.
            if (AppLockPrefs.getInstance().getThemeListVersion() < dataVersion) {
                AppLockPrefs.getInstance().setThemeListVersion(dataVersion);
                if (DebugLogger.enabled)
                    DebugLogger.log(TAG, "theme list version updated: " + dataVersion);
            }
        } catch (Exception e) {
            // On any failure, such as a missing "v" or "t" key, the list keeps what it held when
            // the error was thrown, and dataVersion is unchanged.
            if (DebugLogger.enabled)
                DebugLogger.log(TAG, "unable to parse cube data: " + e);
        }
        // the customized theme entry is always kept, appended last
        if (!themes.contains(ThemeInfoBase.CUSTOMIZED_THEME)) {
            themes.add(ThemeInfoBase.CUSTOMIZED_THEME);
        }

    }

}
