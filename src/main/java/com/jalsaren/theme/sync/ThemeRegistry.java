package com.jalsaren.theme.sync;

/**
 * Keeps the screens in step with the theme list: after a sync the list the theme screens show is
 * parsed again, and the active theme is resolved again, so a theme that left the list gives way
 * to classic.
 */
public class ThemeRegistry {
    private static final ThemeRegistry INSTANCE = new ThemeRegistry();

    public static ThemeRegistry getInstance() {
        return INSTANCE;
    }

    public void refresh(ThemeService service) {
        ThemeManager.getInstance().refreshThemes();
        service.resolveActiveTheme();
    }
}
