/*
 * Touch listener that hides the setting activity's popup on any touch event.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {

    final AppLockSettingActivity activity;

    TouchHideListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hidePopup();
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
