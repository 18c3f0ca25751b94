/*
 * Click listener that closes the crop activity with a plain finish(), calling neither
 * applyCropSettings nor finishWithResult.
 */
package com.jalsaren.theme.custom;

import android.view.View;

class CropCloseClickListener implements View.OnClickListener {
    final CustomCropPhotoActivity activity;

    CropCloseClickListener(CustomCropPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
