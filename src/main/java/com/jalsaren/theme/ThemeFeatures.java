package com.jalsaren.theme;

public class ThemeFeatures {
    /** The theme list offers the user's own photo as a theme. */
    public static boolean isCustomThemeEnabled() {
        return true;
    }

    /** The built-in classic theme is offered first in the theme list. */
    public static boolean isClassicThemeAvailable() {
        return true;
    }
}
