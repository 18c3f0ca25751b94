/*
 * Image-loading callback for one grid cell: fades the image view in when its thumbnail loads and
 * shows the cell's failed-load icon when loading fails.
 */
package com.jalsaren.theme.custom;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalsaren.applocklib.utils.ImageHelper;

class GridImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final PhotoGridAdapter adapter;
    final PhotoViewHolder holder;

    GridImageLoadListener(PhotoGridAdapter adapter, PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The instanceof test also rejects null, so the fade runs only for an ImageView target.
        if ((null != view) && (view instanceof ImageView)) {
            ImageHelper
                    .fadeIn((ImageView) view);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // PhotoGridAdapter.bindView hides this icon each time the cell is rebound, so it does not
        // carry over to recycled cells.
        holder.failedIcon.setVisibility(View.VISIBLE);
    }
}
