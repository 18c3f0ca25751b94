package com.jalsaren.theme.sync;

/**
 * Keeps the lock screens' theme in step with the theme list: after a sync the active theme is
 * resolved again, so a theme that left the list gives way to classic.
 */
public class ThemeRegistry {
    private static final ThemeRegistry INSTANCE = new ThemeRegistry();

    public static ThemeRegistry getInstance() {
        return INSTANCE;
    }

    public void refresh(ThemeService service) {
        service.resolveActiveTheme();
    }
}
