package com.jalsaren.theme.ui;

import com.jalsaren.applocklib.base.AppLockPrefs;

class ThemeSelectRunnable implements Runnable {
    final ThemeGridView owner;

    final String themeId;

    ThemeSelectRunnable(ThemeGridView owner, String themeId) {
        this.owner = owner;
        this.themeId = themeId;
    }

    @Override
    public void run() {
        // The theme id is applied first, and only then is the pending theme id preference reset.
        owner.setSelectedTheme(themeId);

        AppLockPrefs.getInstance().setPendingThemeId("");
    }
}
