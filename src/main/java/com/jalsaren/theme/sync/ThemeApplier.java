package com.jalsaren.theme.sync;

import com.jalsaren.applocklib.common.TaskExecutors;

/**
 * Makes a downloaded (or built-in) theme current and loads it for the lock screens, off the main
 * thread.
 */
public class ThemeApplier {
    public void applyInBackground(String themeId) {
        TaskExecutors.get(1).execute(new ThemeApplyTask(this, new ThemeItem(themeId)));
    }

    void apply(ThemeItem theme) {
        ThemeService store = ThemeManager.getThemeStore();
        if (store.isDownloaded(theme.themeId)) {
            store.setCurrentThemeId(theme.themeId);
            store.resolveActiveTheme();
        }
    }
}
