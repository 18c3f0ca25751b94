/*
 * Holds the bitmaps and colors used to draw the lock pattern, filled in directly through public
 * fields by theme providers. An optional AdConfig can override them. getBitmap first asks a
 * pattern-enabled config for the requested type and falls back to the theme's own field.
 * getPrimaryColor prefers the config color only when a pattern skin is also present. recycle()
 * releases the config, then recycles and nulls the owned bitmaps, including those inside frames.
 * The theme should not be drawn from after recycle().
 */
package com.jalsaren.theme;

import android.graphics.Bitmap;

import com.jalsaren.applock.lockpattern.PatternBitmapType;
import com.jalsaren.applocklib.advertise.config.AdConfig;

public class PatternTheme {

    public Bitmap circleDefaultBitmap;
    public Bitmap circlePressedBitmap;
    public Bitmap circleIncorrectBitmap;
    public Bitmap btnDefaultBitmap;
    public Bitmap btnPressedBitmap;
    public Bitmap btnIncorrectBitmap;
    public Bitmap btnPressedFrame2Bitmap;
    public Bitmap btnPressedLeftBitmap;
    public Bitmap btnPressedLeftFrame2Bitmap;
    public Bitmap btnPressedRightBitmap;
    public Bitmap btnPressedRightFrame2Bitmap;

    /**
     * recycle() reads each element of this array without a null check, so every element must be
     * non-null.
     */
    public PatternFrame[] frames;

    public int normalColor;
    public int errorColor;

    public boolean enabled = true;
    public boolean framesEnabled = false;
    public boolean sideFramesEnabled = false;

    public float scaleX = 0.5f;
    public float scaleY = 0.5f;
    private AdConfig adConfig = null;

    public Bitmap getBitmap(PatternBitmapType bitmapType) {
        Bitmap btnBitmap = null;
        // The ad bitmap is used only if the config is pattern-enabled and returns a non-null
        // bitmap for this type. A null from the config falls through to the theme's own fields.
        if(adConfig != null && adConfig.patternEnabled) {
            btnBitmap = adConfig.getBitmap(bitmapType);
            if(btnBitmap != null)
                return  btnBitmap;
        }
        switch (bitmapType) {
            case CircleDefault:
                btnBitmap = circleDefaultBitmap;
                break;
            case CircleIncorrect:
                btnBitmap = circleIncorrectBitmap;
                break;
            case CirclePressed:
                btnBitmap = circlePressedBitmap;
                break;
            case BtnDefault:
                btnBitmap = btnDefaultBitmap;
                break;
            case BtnIncorrect:
                btnBitmap = btnIncorrectBitmap;
                break;
            case BtnPressed:
                btnBitmap = btnPressedBitmap;
                break;
            case BtnPressedFrame2:
                btnBitmap = btnPressedFrame2Bitmap;
                break;
            case BtnPressedLeft:
                btnBitmap = btnPressedLeftBitmap;
                break;
            case BtnPressedLeftFrame2:
                btnBitmap = btnPressedLeftFrame2Bitmap;
                break;
            case BtnPressedRight:
                btnBitmap = btnPressedRightBitmap;
                break;
            case BtnPressedRightFrame2:
                btnBitmap = btnPressedRightFrame2Bitmap;
                break;
            // Any type without its own case falls back to the default circle bitmap.
            default:
                btnBitmap = circleDefaultBitmap;
                break;
        }
        // Can still be null when the provider never filled the matching field, e.g. the frame2,
        // left and right bitmaps.
        return btnBitmap;
    }

    public synchronized void setAdConfig(AdConfig adConfig) {
        this.adConfig  = adConfig;
    }

    public int getPrimaryColor() {
        // All three conditions must hold: a config, patternEnabled, and a non-null patternSkin. A
        // pattern-enabled config without a skin still gives normalColor. getBitmap does not
        // require a skin.
        return (adConfig != null && adConfig.patternEnabled == true && adConfig.patternSkin != null) ? adConfig.color : normalColor;
    }

    public int getErrorColor() {
        // Never taken from the ad config.
        return errorColor;
    }

    public void releaseAd() {
        if(adConfig != null) {
            // The field is cleared after the call, so a second releaseAd does not release the same
            // config again.
            adConfig.release();
        }
        adConfig = null;
    }
    public void recycle() {
        releaseAd();
        // Each bitmap is recycled and nulled only if it is present and not yet recycled. A bitmap
        // already recycled elsewhere keeps its reference here.
        if (circleDefaultBitmap != null && !circleDefaultBitmap.isRecycled()) {
            circleDefaultBitmap.recycle();
            circleDefaultBitmap = null;
        }
        if (circlePressedBitmap != null && !circlePressedBitmap.isRecycled()) {
            circlePressedBitmap.recycle();
            circlePressedBitmap = null;
        }
        if (circleIncorrectBitmap != null && !circleIncorrectBitmap.isRecycled()) {
            circleIncorrectBitmap.recycle();
            circleIncorrectBitmap = null;
        }
        if (btnDefaultBitmap != null && !btnDefaultBitmap.isRecycled()) {
            btnDefaultBitmap.recycle();
            btnDefaultBitmap = null;
        }
        if (btnPressedBitmap != null && !btnPressedBitmap.isRecycled()) {
            btnPressedBitmap.recycle();
            btnPressedBitmap = null;
        }
        if (btnIncorrectBitmap != null && !btnIncorrectBitmap.isRecycled()) {
            btnIncorrectBitmap.recycle();
            btnIncorrectBitmap = null;
        }
        if (btnPressedFrame2Bitmap != null && !btnPressedFrame2Bitmap.isRecycled()) {
            btnPressedFrame2Bitmap.recycle();
            btnPressedFrame2Bitmap = null;
        }
        if (btnPressedLeftBitmap != null && !btnPressedLeftBitmap.isRecycled()) {
            btnPressedLeftBitmap.recycle();
            btnPressedLeftBitmap = null;
        }
        if (btnPressedLeftFrame2Bitmap != null && !btnPressedLeftFrame2Bitmap.isRecycled()) {
            btnPressedLeftFrame2Bitmap.recycle();
            btnPressedLeftFrame2Bitmap = null;
        }
        if (btnPressedRightBitmap != null && !btnPressedRightBitmap.isRecycled()) {
            btnPressedRightBitmap.recycle();
            btnPressedRightBitmap = null;
        }
        if (btnPressedRightFrame2Bitmap != null && !btnPressedRightFrame2Bitmap.isRecycled()) {
            btnPressedRightFrame2Bitmap.recycle();
            btnPressedRightFrame2Bitmap = null;
        }
        if (frames != null) {
            for (PatternFrame frame : frames) {
                // Each frame follows the same check-recycle-null rule. The whole array is dropped
                // once the loop is done.
                if (frame.normalBitmap != null && !frame.normalBitmap.isRecycled()) {
                    frame.normalBitmap.recycle();
                    frame.normalBitmap = null;
                }
                if (frame.pressedBitmap != null && !frame.pressedBitmap.isRecycled()) {
                    frame.pressedBitmap.recycle();
                    frame.pressedBitmap = null;
                }
                if (frame.incorrectBitmap != null && !frame.incorrectBitmap.isRecycled()) {
                    frame.incorrectBitmap.recycle();
                    frame.incorrectBitmap = null;
                }
            }
            frames = null;
        }
    }

}
