/*
 * Handles the crop done button: once the photo has loaded and the save task has not yet started,
 * it shows a loading dialog and starts CropSaveTask, which dismisses that dialog when saving ends.
 */
package com.jalsaren.theme.custom;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.jalsaren.applocklib.LayoutIds;
import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.common.DebugLogger;

class CropDoneClickListener implements View.OnClickListener {
    final CustomCropPhotoActivity activity;

    CropDoneClickListener(CustomCropPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        // Acts only for the crop_done view id, so clicks from any other view are ignored.
        if (ResourceIds.crop_done == resId) {
            if (DebugLogger.enabled) {
                DebugLogger.log("AppLock.CustomCropPhotoActivity",
                        "saving task status: " + activity.cropSaveTask.getStatus()
                                + " photo loaded=" + activity.photoLoaded);
            }
            // An AsyncTask can run only once, so requiring PENDING keeps repeat taps from calling
            // execute() on a running or finished task; photoLoaded is set by ImageLoadListener.
            if (activity.cropSaveTask.getStatus() == AsyncTask.Status.PENDING && activity.photoLoaded) {
                if (!activity.isFinishing()) {
                    // Title and message are empty because the custom loading layout set next
                    // replaces the dialog content.
                    activity.progressDialog = ProgressDialog.show(activity, "", "", true);
                    activity.progressDialog.setContentView(
                            LayoutIds.applock_custom_theme_loading);
                }

                activity.cropSaveTask.execute();
            }
        }
    }
}
