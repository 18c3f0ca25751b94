package com.jalsaren.theme.sync;

import android.content.pm.PackageManager;

import com.jalsaren.applocklib.base.AppContext;

import java.util.ArrayList;
import java.util.List;

public class ThemeSyncer {
    /** Keeps the built-in entries and the listed themes this app version can show. */
    public static List filter(List themes) {
        int appVersion;
        try {
            appVersion = AppContext.getContext().getPackageManager()
                    .getPackageInfo(AppContext.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = 0;
        }
        List kept = new ArrayList();
        for (Object theme : themes) {
            if (((ThemeInfoBase) theme).getMinVersion() <= appVersion) {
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
