package com.jalsaren.theme.sync;

import android.content.pm.PackageManager;

import com.jalsaren.applocklib.base.AppContext;

import java.util.ArrayList;
import java.util.List;

public class ThemeSyncer {
    /**
     * Keeps the built-in entries and the listed themes this app version can show, "My photo" first:
     * the grid and the preview count their positions from it.
     */
    public static List filter(List themes) {
        int appVersion;
        try {
            appVersion = AppContext.getContext().getPackageManager()
                    .getPackageInfo(AppContext.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = 0;
        }
        List kept = new ArrayList();
        if (themes.contains(ThemeInfoBase.CUSTOMIZED_THEME)) {
            kept.add(ThemeInfoBase.CUSTOMIZED_THEME);
        }
        for (Object theme : themes) {
            if (theme != ThemeInfoBase.CUSTOMIZED_THEME && ((ThemeInfoBase) theme).getMinVersion() <= appVersion) {
                kept.add(theme);
            }
        }
        return kept;
    }

    /** Syncs the stored list with the installed packs now, without fetching it. */
    public static void sync(ThemeService service) {
        new ThemeSyncTask(service).run();
    }
}
