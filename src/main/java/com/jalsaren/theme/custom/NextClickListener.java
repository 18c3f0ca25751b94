/*
 * Click listener for the pick screen that compares the clicked view's id with
 * select_photo_per_next.
 */
package com.jalsaren.theme.custom;

import android.view.View;

import com.jalsaren.applocklib.ResourceIds;

class NextClickListener implements View.OnClickListener {
    final CustomPickPhotoActivity activity;

    NextClickListener(CustomPickPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();

        if (ResourceIds.select_photo_per_next == resId) {

        }
    }
}
