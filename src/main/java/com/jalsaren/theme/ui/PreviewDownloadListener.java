/*
 * Mirrors a theme's download progress onto its preview page through the host's pager adapter.
 * Progress updates are stored in the adapter's progress map and pushed to the page. Completion
 * sets the button to applied or apply, hides the progress, and marks the theme with -1. Failure is
 * handed to the host. Pages are reached by theme-id tag, so events for pages not currently built
 * change only the map.
 */
package com.jalsaren.theme.ui;

import com.jalsaren.applocklib.StringIds;
import com.jalsaren.applocklib.common.DebugLogger;
import com.jalsaren.theme.sync.ThemeDownloadListener;
import com.jalsaren.theme.sync.ThemeError;
import com.jalsaren.theme.sync.ThemeManager;

/**
 * 테마 다운로드 진행 상태를 UI에 반영.
 */
class PreviewDownloadListener implements ThemeDownloadListener {
    final ThemePreviewHostView host;

    PreviewDownloadListener(ThemePreviewHostView host) {
	this.host = host;
    }

    @Override
    public void onDownloadProgress(String themeId, int progress) {
	if (host.pagerAdapter != null) {
	    // -1 is the finished marker written in onDownloadComplete. It stops late progress events
	    // from reopening a completed page; an unknown id reads as 0 and is updated.
	    if (host.pagerAdapter.getProgress(themeId) == -1) {
		if (DebugLogger.enabled) {
		    DebugLogger.log("ThemePreview",
			    "no need to update progress since the theme "
				    + themeId + " is downloaded");
		}
	    } else {
		host.pagerAdapter.putProgress(themeId, progress);
		host.pagerAdapter.setPageProgress(themeId, progress);
	    }
	}
    }

    @Override
    public void onDownloadComplete(String themeId) {
	if (DebugLogger.enabled) {
	    DebugLogger.log("ThemePreview", "onFinished: " + themeId);
	}
	if (host.pagerAdapter != null) {
	    if (host.pagerAdapter.isThemeApplied(themeId)) {
		host.pagerAdapter.updatePageButton(themeId,
			StringIds.applock_theme_applied, false);
		ThemeManager.getInstance().setCurrentThemeId(themeId);
	    } else {
		host.pagerAdapter.updatePageButton(themeId,
			StringIds.applock_theme_apply, true);
	    }
	    // Hides the progress display and shows the button again.
	    host.pagerAdapter.updatePageState(themeId, false, true, 0);
	    host.pagerAdapter.putProgress(themeId, -1);
	}
	// Counted even when the pager adapter is null, so every completion reaches the usage stats.
	ThemeUsageStats.getInstance().recordApply();
    }

    @Override
    public void onDownloadFailed(String themeId, int error, ThemeError reason) {
	host.showDownloadFailure(themeId);
    }
}
