/*
 * Touch listener that consumes every grid touch while the pick activity's inputLocked flag is true
 * and lets touches through otherwise.
 */
package com.jalsaren.theme.custom;

import android.view.MotionEvent;
import android.view.View;

class TouchLockListener implements View.OnTouchListener {
    final CustomPickPhotoActivity activity;

    TouchLockListener(CustomPickPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume touches while input is locked
        return activity.inputLocked;
    }
}
