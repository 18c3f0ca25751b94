/*
 * Dialog key listener for the crop screen: releasing the back key applies the crop settings and
 * finishes the activity with a result, unless the activity is already finishing.
 */
package com.jalsaren.theme.custom;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDialogListener implements DialogInterface.OnKeyListener {
    final CustomCropPhotoActivity activity;

    BackKeyDialogListener(CustomCropPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (!activity.isFinishing()) {
            // Acting only on ACTION_UP runs the work once per press instead of on both key down
            // and key up.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                activity.applyCropSettings();
                activity.finishWithResult();
            }
        }
        // Every key event is consumed, so the dialog never handles back or other keys itself.
        return true;
    }
}
