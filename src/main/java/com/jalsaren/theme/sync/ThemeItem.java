package com.jalsaren.theme.sync;

/**
 * A theme to apply.
 */
public class ThemeItem {
    final String themeId;

    public ThemeItem(String themeId) {
        this.themeId = themeId;
    }
}
