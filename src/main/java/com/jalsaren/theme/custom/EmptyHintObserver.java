/*
 * Data set observer that, on each adapter change, shows the no-photos hint when the photo grid
 * adapter is empty and hides it otherwise.
 */
package com.jalsaren.theme.custom;

import android.database.DataSetObserver;
import android.view.View;

import com.jalsaren.applocklib.ResourceIds;

class EmptyHintObserver extends DataSetObserver {
    final CustomPickPhotoActivity activity;

    EmptyHintObserver(CustomPickPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // Update warning message
        View view = activity.findViewById(
                ResourceIds.select_photo_hint_no_photos);
        // Returns early while the activity is finishing or when the layout has no hint view.
        if (activity.isFinishing() || (null == view)) {
            return;
        }

        if (!activity.adapter.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
