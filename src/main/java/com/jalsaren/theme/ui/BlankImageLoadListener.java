/*
 * Image-loading listener used when the customized page's preview is reloaded. A successful load
 * adds nothing beyond the loader's own handling. A failure is logged with its reason type and URL
 * when debug logging is on.
 */
package com.jalsaren.theme.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.jalsaren.applocklib.common.DebugLogger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 커스터마이즈 프리뷰 재로드 리스너.
 */
class BlankImageLoadListener extends SimpleImageLoadingListener {
    final ThemePreviewPagerAdapter adapter;

    BlankImageLoadListener(ThemePreviewPagerAdapter adapter) {
	this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
    }

    @Override
    public void onLoadingFailed(String url, View view, FailReason failReason) {
	if (DebugLogger.enabled) {
	    DebugLogger.log("ThemePreview", "onLoadingFailed failReason:"
		    + failReason.getType() + " " + url);
	}
    }
}
