package com.jalsaren.theme.ui;

import com.jalsaren.applocklib.base.AppLockPrefs;

class ThemeSelectRunnable implements Runnable {
    final ThemeGridView owner;

    final String tag;

    ThemeSelectRunnable(ThemeGridView owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void run() {
        // The tag is applied first, and only then is the pending theme id preference reset.
        owner.setSelectedTheme(tag);

        AppLockPrefs.getInstance().setPendingThemeId("");
    }
}
