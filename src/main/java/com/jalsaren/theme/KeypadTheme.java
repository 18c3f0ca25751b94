/*
 * Carries the keypad drawables and colors for the lock screen, plus an optional AdConfig. When
 * that config is set and keypad-enabled, it makes the keypad visible and supplies getValue.
 * releaseDrawables releases the config and detaches the callbacks of every drawable it holds.
 */
package com.jalsaren.theme;

import android.graphics.drawable.Drawable;

import com.jalsaren.applocklib.advertise.config.AdConfig;

public class KeypadTheme {

    public Drawable[] buttons;

    public Drawable maskDrawable;

    public Drawable maskOkDrawable;

    public Drawable maskErrorDrawable;

    public Drawable[] extraDrawables;

    public int color;

    public boolean enabled = true;

    public boolean locked = false;

    public boolean fallbackFlag = false;

    public int fallbackValue = 0;

    private AdConfig adConfig = null;

    public synchronized void setAdConfig(AdConfig adConfig) {
        this.adConfig  = adConfig;
    }

    public void releaseAd() {
        if(adConfig != null) {
            adConfig.release();
        }
        adConfig = null;
    }

    public boolean isVisible() {
        // True when a keypad-enabled ad config is set, or else when fallbackFlag is true. E.g. a
        // null config with fallbackFlag false gives false.
        return !(adConfig == null || !adConfig.keypadEnabled) || fallbackFlag;
    }

    public int getValue() {
        // Uses the same test as isVisible: a keypad-enabled ad config supplies its color,
        // otherwise fallbackValue is returned.
        return (adConfig == null || !adConfig.keypadEnabled) ? fallbackValue : adConfig.color;
    }

    public int getColor() {
        return color;
    }

    public void releaseDrawables() {
        releaseAd();
        clearCallbacks(maskDrawable);
        clearCallbacks(maskOkDrawable);
        clearCallbacks(maskErrorDrawable);
        clearCallbacks(buttons);
        clearCallbacks(extraDrawables);
    }

    /**
     * Skips a null array and null elements. The varargs form lets single drawables and arrays
     * share one loop.
     */
    private void clearCallbacks(Drawable... drawables) {
        if (drawables != null) {
            for (Drawable item : drawables) {
                if (item != null) {
                    item.setCallback(null);
                }
            }
        }
    }

}
