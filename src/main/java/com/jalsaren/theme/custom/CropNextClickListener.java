/*
 * Click listener that finishes the crop activity with a result directly, without applying crop
 * settings first.
 */
package com.jalsaren.theme.custom;

import android.view.View;

class CropNextClickListener implements View.OnClickListener {
    final CustomCropPhotoActivity activity;

    CropNextClickListener(CustomCropPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithResult();
    }
}
