package com.jalsaren.theme.sync;

import java.io.File;

/**
 * An installed theme pack.
 */
public class ThemePack {
    final String themeId;
    final File dir;

    ThemePack(String themeId, File dir) {
        this.themeId = themeId;
        this.dir = dir;
    }

    /** The pack's index and files, or null when the index cannot be read. */
    public ThemeResourceBundle loadResources() {
        try {
            return new ThemeResourceBundle(themeId, dir, ThemePackManager.readIndex(dir));
        } catch (Exception e) {
            return null;
        }
    }
}
