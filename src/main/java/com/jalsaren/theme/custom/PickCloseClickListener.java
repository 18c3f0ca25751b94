/*
 * Title-bar back listener that finishes the pick activity, which plays that activity's slide-down
 * exit animation.
 */
package com.jalsaren.theme.custom;

import android.view.View;

class PickCloseClickListener implements View.OnClickListener {
    final CustomPickPhotoActivity activity;

    PickCloseClickListener(CustomPickPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
