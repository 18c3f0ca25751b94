/*
 * One-shot pre-draw listener that starts loading the source photo into the crop view with
 * ImageLoadListener as the callback, then removes itself.
 */
package com.jalsaren.theme.custom;

import android.view.ViewTreeObserver;

class PreDrawLoadListener implements ViewTreeObserver.OnPreDrawListener {
    final CustomCropPhotoActivity activity;
    final long startTime;

    PreDrawLoadListener(CustomCropPhotoActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public boolean onPreDraw() {
        // Load photo
        com.nostra13.universalimageloader.core.ImageLoader
                .getInstance().displayImage(activity.sourcePath, activity.cropView, CustomCropPhotoActivity.displayOptions,
                new ImageLoadListener(this));

        final ViewTreeObserver vto = activity.cropView.getViewTreeObserver();
        // Removing itself keeps later frames from starting the load again.
        vto.removeOnPreDrawListener(this);

        // Returning false cancels this drawing pass.
        return false;
    }
}
