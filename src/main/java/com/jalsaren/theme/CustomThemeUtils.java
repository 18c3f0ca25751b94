package com.jalsaren.theme;

import com.jalsaren.applocklib.base.AppLockPrefs;

import java.io.File;

public class CustomThemeUtils {
    public static boolean isCustomTheme(String themeId) {
        return "::customized".equals(themeId);
    }

    /** Whether a cropped photo was saved and is still there. */
    public static boolean hasCustomImage() {
        String path = AppLockPrefs.getInstance().getCustomImagePath();
        return !path.isEmpty() && new File(path).isFile();
    }
}
