/*
 * When the grid moves a cell view to its scrap heap, the adapter displays the app_icon resource in
 * that view before it can be reused.
 */
package com.jalsaren.theme.ui;

import android.view.View;
import android.widget.AbsListView;

import com.jalsaren.applocklib.ResourceIds;

class ScrapHeapListener implements AbsListView.RecyclerListener {
    final ThemeGridView gridView;

    ScrapHeapListener(ThemeGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        gridView.adapter.displayImage(view, ResourceIds.app_icon);
    }
}
