/*
 * Click listener that applies the crop settings and then finishes the crop activity with a result.
 */
package com.jalsaren.theme.custom;

import android.view.View;

class CropApplyClickListener implements View.OnClickListener {
    final CustomCropPhotoActivity activity;

    CropApplyClickListener(CustomCropPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Apply settings
        activity.applyCropSettings();

        // Runs after applyCropSettings so the finished result reflects the applied settings.
        activity.finishWithResult();
    }
}
