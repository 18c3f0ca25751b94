/*
 * Recycler listener for the photo grid that clears the thumbnail ImageView of each cell moved to
 * the scrap heap and stops its animation, so a reused cell shows neither the old photo nor a
 * leftover fade.
 */
package com.jalsaren.theme.custom;

import android.view.View;
import android.widget.AbsListView;

import com.jalsaren.applocklib.ResourceIds;
import com.jalsaren.applocklib.utils.ImageHelper;

class RecycledViewCleanupListener implements AbsListView.RecyclerListener {
    final CustomPickPhotoActivity activity;

    RecycledViewCleanupListener(CustomPickPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Clear photo imageView
        if (null != view) {
            // Clears the imageView1 child using the same shared display options that loaded it.
            ImageHelper
                    .clearImageView(view,
                            CustomPickPhotoActivity.displayImageOptions, ResourceIds.imageView1);
        }
        view.clearAnimation();
    }
}
