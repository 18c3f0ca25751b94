/*
 * Saving goes through saveCroppedBitmap, which records the new path in AppLockPrefs only after the
 * JPEG is written. applyCropSettings makes the customized theme current if that file exists, and
 * finishWithResult broadcasts a background refresh. The done button starts disabled, and the crop
 * view posts EnableDoneButtonRunnable once a photo is set. A save that ran out of memory leaves
 * showRetry set for the retry dialog.
 */
package com.jalsaren.theme.custom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.common.PopupDialog;
import com.jalsaren.applocklib.ui.activity.SecuredActivity;
import com.jalsaren.theme.CustomThemeUtils;
import com.jalsaren.theme.ThemeFiles;
import com.jalsaren.theme.sync.ThemeManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Crops the picked photo (extra cm_extra_pick_path) for the lock screen: done saves the part in
 * view as the custom background, under a preview of the lock screen's clock.
 */
public class CustomCropPhotoActivity extends SecuredActivity {
    static final String ACTION_BACKGROUND_REFRESH = "cms_custom_bg_refresh";

    /**
     * Photos are decoded without memory or disk caching and turned by their EXIF orientation, so
     * the crop shows them upright.
     */
    static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();

    CropImageView cropView;
    String sourcePath;
    boolean photoLoaded;
    boolean leaving;
    boolean showRetry;
    View doneButton;
    ProgressDialog progressDialog;
    CropSaveTask cropSaveTask = new CropSaveTask(this);
    private final CropSystemDialogsReceiver closeReceiver = new CropSystemDialogsReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_custom_crop);
        sourcePath = getIntent().getStringExtra("cm_extra_pick_path");
        cropView = (CropImageView) findViewById(R.id.crop_image);
        doneButton = findViewById(R.id.crop_done);
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(new CropDoneClickListener(this));
        findViewById(R.id.crop_close).setOnClickListener(new CropCloseClickListener(this));
        cropView.onImageSet = new EnableDoneButtonRunnable(this);
        // Loading is left to a pre-draw listener, which is handed the time at which the screen was
        // created.
        cropView.getViewTreeObserver().addOnPreDrawListener(new PreDrawLoadListener(this, System.currentTimeMillis()));
        ((TextView) findViewById(R.id.crop_clock)).setText(new LocalizedDateFormatter(this).a("Hm", Calendar.getInstance()));
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(closeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    /**
     * Writes the photo, scaled to the given width, as the custom background; an out-of-memory
     * failure may be retried.
     */
    static boolean saveCroppedBitmap(CustomCropPhotoActivity activity, Bitmap bitmap, String targetName, int width) {
        if (bitmap == null) {
            return false;
        }
        File dir = ThemeFiles.getCustomDir(activity);
        File target = new File(dir, targetName);
        try {
            dir.mkdirs();
            // Keeps the aspect ratio: a 1080×1920 crop saved at width 720 becomes 720×1280, and
            // max(1, …) keeps a very wide crop such as 4000×2 (which gives 0) at least one pixel
            // high.
            int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            try (FileOutputStream out = new FileOutputStream(target)) {
                if (!scaled.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return false;
                }
            }
        } catch (OutOfMemoryError e) {
            // Only out-of-memory sets the flag that showRetryDialog later clears; other failures
            // return false and leave it untouched.
            activity.showRetry = true;
            return false;
        } catch (Exception e) {
            return false;
        }
        // The path is stored only after the JPEG was fully written, so a failed save does not
        // change the stored path.
        AppLockPrefs.getInstance().setCustomImagePath(target.getPath());
        return true;
    }

    /** Keeps the custom background in use when one was saved. */
    void applyCropSettings() {
        // hasCustomImage needs a non-empty stored path that is an existing file; without one, the
        // current theme is left as it is.
        if (CustomThemeUtils.hasCustomImage()) {
            ThemeManager.getInstance().setCurrentThemeId("::customized");
        }
    }

    /** Ends with a result; the photo picker below closes too. */
    void finishWithResult() {
        setResult(RESULT_OK);
        // setPackage keeps the refresh broadcast inside this app.
        sendBroadcast(new Intent(ACTION_BACKGROUND_REFRESH).setPackage(getPackageName()));
        finish();
    }

    void showRetryDialog() {
        // Cleared first, so a later failure that is not out-of-memory does not inherit the flag.
        showRetry = false;
        showFailure(R.string.applock_crop_retry, new CropApplyClickListener(this));
    }

    void showErrorDialog() {
        showFailure(R.string.applock_crop_failed, new CropNextClickListener(this));
    }

    private void showFailure(int message, View.OnClickListener listener) {
        PopupDialog dialog = new PopupDialog(this);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.al_btn_confirm, listener, PopupDialog.BUTTON_EMPHASIS);
        dialog.setOnKeyListener(new BackKeyDialogListener(this));
        dialog.show();
    }
}
