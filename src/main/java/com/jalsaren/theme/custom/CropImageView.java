package com.jalsaren.theme.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the photo to crop filling the screen; the part in view is what gets saved.
 */
public class CropImageView extends ImageView {
    /** Run once a photo is set on the view. */
    Runnable onImageSet;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null && onImageSet != null) {
            post(onImageSet);
        }
    }

    /** The photo as it shows in the view, or null before one is set. */
    public Bitmap getVisibleRectangleBitmap() {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap visible = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(visible));
        return visible;
    }
}
