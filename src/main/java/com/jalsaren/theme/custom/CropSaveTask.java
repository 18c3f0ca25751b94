/*
 * Saves the visible crop area off the main thread, then on the main thread either records the
 * custom theme in preferences and finishes, or shows a retry or error dialog. doInBackground and
 * onPostExecute only delegate to saveCroppedPhoto and onSaveResult. CropDoneClickListener starts
 * the task and shows the progress dialog that onSaveResult dismisses.
 */
package com.jalsaren.theme.custom;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.theme.sync.ThemeManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class CropSaveTask extends AsyncTask<Void, Void, Boolean> {
    final CustomCropPhotoActivity activity;

    CropSaveTask(CustomCropPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return saveCroppedPhoto(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onSaveResult(result);
    }

    /**
     * Save image.
     */
    protected Boolean saveCroppedPhoto(Void... params) {
        // The saved bitmap is the crop view's visible rectangle; the target file name is built
        // from the source file's name, and the screen width in pixels is passed as the width
        // argument.
        Bitmap visibleBmpRect = activity.cropView.getVisibleRectangleBitmap();
        return CustomCropPhotoActivity.saveCroppedBitmap(activity, visibleBmpRect,
                com.jalsaren.theme.ThemeFiles.buildTargetName(new File(
                        activity.sourcePath).getName()),
                activity.getResources().getDisplayMetrics().widthPixels);
    }

    protected void onSaveResult(Boolean result) {
        // When the activity is already finishing, nothing is dismissed, shown or stored.
        if (!activity.isFinishing()) {
            // Dismiss the progress dialog first
            if ((activity.progressDialog != null) && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // showRetry decides between the retry dialog and the plain error dialog.
            if (!result) {
                if (activity.showRetry) {
                    activity.showRetryDialog();
                } else {
                    activity.showErrorDialog();
                }
            } else {
                // Ten digits giving month, day, 24-hour hour, minute and second, with no year.
                SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
                Date curDate = new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                AppLockPrefs.getInstance().setCustomThemeTimestamp(str);
                AppLockPrefs.getInstance().setCustomThemeSelected(true);
                AppLockPrefs.getInstance().setCustomBackgroundSet(true);
                AppLockPrefs.getInstance().setThemeChanged(true);
                AppLockPrefs.getInstance().setBackgroundChanged(true);
                // Switches the current theme to the custom-theme id after the preference flags
                // above are set, then closes with a result.
                ThemeManager.getInstance().setCurrentThemeId("::customized");
                activity.finishWithResult();
            }
        }
    }
}
