/*
 * Plain lock-screen settings with defaults. Providers set lockPatternEnabled and leave the other
 * fields as they are.
 */
package com.jalsaren.theme;

public class LockSettings {

    public boolean visibleOnTouch = false;

    public boolean lockPatternEnabled = false;

    public int fadeDelay = 0;

    public int fadeDuration = 300;

    public int dotOffset = 0;

    public int dotSize = 20;
}
