// Stand-in for an ad skin of the lock screen: no ad network delivers one, so it holds no images.
package com.jalsaren.applocklib.advertise.config;

import android.graphics.Bitmap;

import com.jalsaren.applock.lockpattern.PatternBitmapType;

public class AdConfig {
    public int color;
    public boolean keypadEnabled;
    public boolean patternEnabled;
    public Object patternSkin;

    public Bitmap getBitmap(PatternBitmapType type) {
        return null;
    }

    public void release() {
        patternSkin = null;
    }
}
