/*
 * Image-loader listener for one grid thumbnail. Each handler acts only while the image view's
 * tagged URI still equals the URI that finished, so a result for an earlier request leaves a view
 * now showing another image alone. On success it shows or hides the pick-image text according to
 * whether a sized drawable arrived, and clears empty drawables. On failure it clears the image
 * only when the adapter's lastSetting is "0" and placeholders are enabled.
 */
package com.jalsaren.theme.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.applocklib.util.ImageTagUtils;

class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ThemeGridAdapter target;

    final boolean showPlaceholder;

    final ThumbnailViewHolder holder;

    ImageLoadListener(ThemeGridAdapter target, boolean showPlaceholder, ThumbnailViewHolder holder) {
        this.target = target;
        this.showPlaceholder = showPlaceholder;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                  Bitmap loadedImage) {
        if (view == null || view instanceof ImageView == false) {
            return;
        }

        ImageView imageView = (ImageView) view;
        if (imageUri.equals(ImageTagUtils.getImageUri(imageView))) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                // A drawable with zero width or height counts as not loaded. For example, 0x120
                // keeps the pick-image text visible and the image is cleared.
                boolean completed = (drawable.getIntrinsicWidth() > 0)
                        && (drawable.getIntrinsicHeight() > 0);
                if (showPlaceholder) {
                    holder.pickImageText
                            .setVisibility(completed ? View.GONE
                                    : View.VISIBLE);
                }

                if (!completed) {
                    imageView.setImageDrawable(null);
                }
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        if (DebugLogger.enabled) {
            DebugLogger.log(ThemeGridAdapter.TAG, "Failed to load image");
        }

        // Unlike the success path, this path has no null or type check, so the view passed in must
        // be an ImageView.
        ImageView imageView = (ImageView) view;
        String currentUri = ImageTagUtils.getImageUri(imageView);
        // All four conditions must hold; a null or different tagged URI means the view now belongs
        // to another request.
        if (currentUri != null && imageUri.equals(currentUri)
                && "0".equals(target.lastSetting) && showPlaceholder) {
            imageView.setImageDrawable(null);
        }
    }
}
