/*
 * Runs after a successful theme list fetch. It re-parses the stored list and falls back to the
 * classic theme when the current theme is no longer listed. It then hands the filtered theme IDs
 * to ThemePackManager.syncInstalledPacks and refreshes ThemeRegistry.
 */
package com.jalsaren.theme.sync;

import java.util.ArrayList;
import java.util.List;

class ThemeSyncTask implements Runnable {

    final ThemeService service;

    ThemeSyncTask(ThemeService service) {
        this.service = service;
    }

    @Override
    public void run() {

        // Must run first, so findTheme and loadThemes below see the newly stored list.
        service.refreshThemes();

        ThemeInfoBase themeInfo = service.findTheme(service.getCurrentThemeId());
        if (themeInfo == null) {
            service.setCurrentThemeId("::classic");
        }

        List themes = service.loadThemes();
        ArrayList themeIds = new ArrayList();
        for (Object theme : themes) {
            themeIds.add(((ThemeInfoBase) theme).getId());
        }

        ThemePackManager.syncInstalledPacks(themeIds);

        ThemeRegistry.getInstance().refresh(service);
    }

}
