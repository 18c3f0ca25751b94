/*
 * Loading callback for the crop photo: sets the crop activity's photoLoaded flag to true on
 * success and false on failure, and logs elapsed time since the pre-draw listener's start time
 * when debug logging is on.
 */
package com.jalsaren.theme.custom;

import android.graphics.Bitmap;
import android.view.View;

import com.jalsaren.applocklib.common.DebugLogger;

class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PreDrawLoadListener preDrawListener;

    ImageLoadListener(PreDrawLoadListener preDrawListener) {
        this.preDrawListener = preDrawListener;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // CropDoneClickListener starts saving only while this flag is true, so an unfinished or
        // failed load leaves the done button inert.
        preDrawListener.activity.photoLoaded = true;

        if (DebugLogger.enabled) {
            DebugLogger.log("AppLock.CustomCropPhotoActivity", "Loading " + imageUri
                    + " completes.  takes "
                    + (System.currentTimeMillis() - preDrawListener.startTime) + " ms");
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        if (DebugLogger.enabled) {
            DebugLogger.log("AppLock.CustomCropPhotoActivity", "Failed to load image: " + imageUri
                    + ", err:" + failReason.getType());
        }
        preDrawListener.activity.photoLoaded = false;
    }
}
