/*
 * Handles a tap on a grid photo: re-registers the background-refresh receiver, records the tapped
 * cell's path, opens the crop screen, and then detaches itself from the grid so more taps are
 * ignored until onResume restores it.
 */
package com.jalsaren.theme.custom;

import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final CustomPickPhotoActivity activity;

    PhotoItemClickListener(CustomPickPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, //
                            View view, int position, long id) {
        if (position >= 0) {
            // Unregistering first keeps repeat taps from registering the receiver twice; the
            // exception for a receiver that is not registered is ignored.
            try {
                activity.unregisterReceiver(activity.bgRefreshReceiver);
            } catch (Exception e) {
            }

            IntentFilter intentFilter = new IntentFilter(CustomCropPhotoActivity.ACTION_BACKGROUND_REFRESH);
            activity.registerReceiver(activity.bgRefreshReceiver, intentFilter);

            PhotoViewHolder holder = (PhotoViewHolder) view.getTag();
            activity.selectedPath = holder.selectedPath;
            activity.openCropActivity();
            // Detaching the listener after openCropActivity keeps a second tap from opening
            // another crop screen.
            activity.gridView.setOnItemClickListener(null);
        }
    }
}
