/*
 * Image-loading listener for the main preview image of each pager page. On success it reads the
 * Boolean the adapter stored under PreviewHolder.TAG_KEY. A customized page's image is stretched
 * to fill the view. Other images go through applyCoverBitmap for width-fitted, top-aligned
 * scaling. Failures are logged only when debug logging is on.
 */
package com.jalsaren.theme.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalsaren.applocklib.common.DebugLogger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 미리보기 이미지의 ImageLoader 리스너.
 */
class PreviewImageLoadListener extends SimpleImageLoadingListener {
    final ThemePreviewPagerAdapter adapter;

    PreviewImageLoadListener(ThemePreviewPagerAdapter adapter) {
	this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
	Object isCustomized = view.getTag(PreviewHolder.TAG_KEY);
	// Requires a Boolean under TAG_KEY on the view, as set in instantiateItem; a missing tag would
	// fail on unboxing.
	if ((Boolean) isCustomized) {
	    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
	} else {
	    adapter.applyCoverBitmap((ImageView) view, bitmap);
	}
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason failReason) {
	if (DebugLogger.enabled) {
	    DebugLogger.log("ThemePreview", "onLoadingFailed failReason:"
		    + failReason.getType() + " " + url);
	}
    }
}
