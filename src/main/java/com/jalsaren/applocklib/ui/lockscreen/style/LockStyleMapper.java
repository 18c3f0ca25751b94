package com.jalsaren.applocklib.ui.lockscreen.style;

/**
 * Maps a stored per-app lock style to the style the lock screen knows: keypad or pattern.
 */
public class LockStyleMapper {
    public static final int STYLE_KEYPAD = 1;
    public static final int STYLE_PATTERN = 2;

    public static int mapStyle(int stored) {
        return stored == STYLE_PATTERN ? STYLE_PATTERN : STYLE_KEYPAD;
    }
}
