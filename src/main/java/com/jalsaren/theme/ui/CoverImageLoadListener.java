/*
 * Image-loading listener for the cover image of a customized preview page. A loaded bitmap goes
 * with its view to the adapter's applyCoverBitmap for width-fitted, top-aligned scaling. Failures
 * are only logged, and only when debug logging is on.
 */
package com.jalsaren.theme.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalsaren.applocklib.common.DebugLogger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 커버 이미지 로드 리스너.
 */
class CoverImageLoadListener extends SimpleImageLoadingListener {
    final ThemePreviewPagerAdapter adapter;

    CoverImageLoadListener(ThemePreviewPagerAdapter adapter) {
	this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
	// The cast requires the target to be an ImageView, as the cover view passed from
	// instantiateItem is.
	adapter.applyCoverBitmap((ImageView) view, bitmap);
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason failReason) {
	if (DebugLogger.enabled) {
	    DebugLogger.log("ThemePreview", "onLoadingFailed failReason:"
		    + failReason.getType() + " " + url);
	}
    }
}
