/*
 * Names for the pattern's circle and button bitmaps in each drawn state and frame.
 */
package com.jalsaren.applock.lockpattern;

public enum PatternBitmapType {
    CircleDefault, CircleIncorrect, CirclePressed, BtnDefault, BtnIncorrect, BtnPressed, BtnPressedFrame2,
    BtnPressedLeft, BtnPressedLeftFrame2, BtnPressedRight, BtnPressedRightFrame2
}
