package com.jalsaren.applocklib.common.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text glyph drawn with an outline of the given width.
 */
public class IconFontTextView extends TextView {
    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeWidth(float width) {
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setStrokeWidth(width);
        invalidate();
    }
}
