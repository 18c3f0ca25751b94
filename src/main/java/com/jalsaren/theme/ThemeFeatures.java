package com.jalsaren.theme;

public class ThemeFeatures {
    /** The theme preview holds "My photo", which it does once the user's photo is set. */
    public static boolean isCustomThemeEnabled() {
        return CustomThemeUtils.hasCustomImage();
    }

    /** The built-in classic theme is offered first in the theme list. */
    public static boolean isClassicThemeAvailable() {
        return true;
    }
}
