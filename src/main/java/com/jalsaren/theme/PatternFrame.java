/*
 * Groups one frame index with its normal, pressed and incorrect bitmaps.
 */
package com.jalsaren.theme;

import android.graphics.Bitmap;

public class PatternFrame {

    public int frameIndex;

    public Bitmap normalBitmap;

    public Bitmap pressedBitmap;

    public Bitmap incorrectBitmap;
}
