package com.jalsaren.theme.custom;

import android.graphics.Bitmap;
import android.view.View;

import com.jalsaren.applocklib.core.DebugLogger;

/**
 * Tracks whether the crop photo loaded; startTime only feeds the debug timing log.
 */
class ImageLoadListener extends com.e.a.b.f.d {
    final PreDrawLoadListener preDrawListener;

    ImageLoadListener(PreDrawLoadListener preDrawListener) {
        this.preDrawListener = preDrawListener;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        preDrawListener.activity.photoLoaded = true;

        if (DebugLogger.DEBUG) {
            DebugLogger.log("AppLock.CustomCropPhotoActivity", "Loading " + imageUri
                    + " completes.  takes "
                    + (System.currentTimeMillis() - preDrawListener.startTime) + " ms");
        }
    }

    @Override
    public void a(String imageUri, View view, com.e.a.b.a.a_2 failReason) {
        if (DebugLogger.DEBUG) {
            DebugLogger.log("AppLock.CustomCropPhotoActivity", "Failed to load image: " + imageUri
                    + ", err:" + failReason.a());
        }
        preDrawListener.activity.photoLoaded = false;
    }
}
