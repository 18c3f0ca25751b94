/*
 * Displays a drawable uniformly scaled so it covers the whole view, re-computed after every
 * layout. With autoScale on, the default for the XML constructor, a scale matrix is built from the
 * drawable's intrinsic size and the view size. With it off, the image is stretched with FIT_XY.
 */
package com.jalsaren.theme.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 썸네일 이미지뷰
 * - 주요목적 : 이미지 비율을 유지하며 뷰 전체를 채우도록 확대 표시
 *
 */
public class CustomThumbnailView extends ImageView {

    boolean autoScale;

    public CustomThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoScale = true;
    }

    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(autoScale) {
            scaleToFitView();
        } else {
            setScaleType(ScaleType.FIT_XY);
        }
    }

    private void scaleToFitView() {
        boolean canScale = false;
        Drawable d = getDrawable();
        if(d != null) {
            int intrinsicWidth = d.getIntrinsicWidth();
            int intrinsicHeight = d.getIntrinsicHeight();
            // Drawables without an intrinsic size, such as a ColorDrawable that reports -1, leave
            // the scale type unchanged.
            if(intrinsicWidth > 0 && intrinsicHeight > 0) {
                canScale = true;
            }

            if(canScale) {
                Matrix imageMatrix = new Matrix();
                int viewHeight = getHeight();
                int viewWidth = getWidth();
                // Compares aspect ratios by cross-multiplying and picks the larger fit so both
                // sides cover the view; for a 200x100 image in a 100x100 view, 200*100 > 100*100
                // gives scale 1.0 from the height, and since the matrix has no translation the
                // extra width is cut off on the right.
                float scale = intrinsicWidth * viewHeight > viewWidth * intrinsicHeight ?
                        (float) viewHeight / (float) intrinsicHeight : (float) viewWidth / (float) intrinsicWidth;
                imageMatrix.setScale(scale, scale);
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(imageMatrix);
            }
        }
    }
}
