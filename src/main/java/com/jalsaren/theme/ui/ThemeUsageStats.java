/*
 * Collects one usage session as a singleton. start records the baseline once: start time, current
 * theme, new-theme count and theme count. scheduleReport stamps the end time and posts message 1,
 * delayed 2 s, to a UsageReportHandler. When handled, that message sends the report and drops the
 * singleton. A getInstance call while the message is queued cancels it, so the session continues
 * instead of being reported.
 */
package com.jalsaren.theme.ui;

import android.os.Handler;

import com.jalsaren.applocklib.report.ThemeUsageReport;
import com.jalsaren.theme.sync.ThemeManager;

/**
 * 테마 사용 통계 수집.
 */
public class ThemeUsageStats {
    private static final String TAG = ThemeUsageStats.class.getSimpleName();
    static ThemeUsageStats INSTANCE = null;
    private String startTheme;
    private long startTime = 0L;
    private long endTime = 0L;
    private int startNewThemes = 0;
    private int startThemeCount = 0;
    private boolean themeChanged = false;
    private int applyCount = 0;

    Handler handler = null;

    /**
     * Cancelling leaves handler set, so the same instance is kept and its counters continue.
     */
    public static synchronized ThemeUsageStats getInstance() {
	if (INSTANCE == null) {
	    INSTANCE = new ThemeUsageStats();
	} else if (INSTANCE.hasPendingReport()) {
	    INSTANCE.cancelReport();
	}
	return INSTANCE;
    }

    public synchronized void start() {
	// Only the first start after creation records a baseline; later calls keep it.
	if (startTime == 0L) {
	    startTime = System.currentTimeMillis();
	    startTheme = ThemeManager.getInstance().getCurrentThemeId();
	    startNewThemes = ThemeManager.getInstance().getNewThemeCount();
	    startThemeCount = ThemeManager.getInstance().getThemes().size();
	}
    }

    public synchronized void scheduleReport() {
	endTime = System.currentTimeMillis();
	cancelReport();
	handler = new UsageReportHandler();
	// Message 1 with a 2000 ms delay. Created with no Looper argument, so this must run on a
	// thread that has one.
	handler.sendEmptyMessageDelayed(1, 2000L);
    }

    public void checkThemeChanged(String currentTheme) {
	// A null theme counts as unchanged.
	themeChanged = (currentTheme != null) && !currentTheme.equals(startTheme);
    }

    public void recordApply() {
	applyCount++;
    }

    private boolean hasPendingReport() {
	return handler != null;
    }

    private void cancelReport() {
	if (handler != null) {
	    handler.removeMessages(1);
	}
    }

    final void report() {
	// Whole seconds cast to short. Example: 125000 ms gives 125; spans above 32767 s wrap.
	short duration = (short) ((endTime - startTime) / 1000L);
	new ThemeUsageReport(duration, themeChanged, applyCount, startNewThemes, startThemeCount).send();
    }
}
