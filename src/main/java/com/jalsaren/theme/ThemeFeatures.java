package com.jalsaren.theme;

public class ThemeFeatures {
    /** The built-in classic theme is offered first in the theme list. */
    public static boolean isClassicThemeAvailable() {
        return true;
    }
}
