package com.jalsaren.applocklib.report;

import com.taltezo.essential.core.ReportSettings;
import com.taltezo.essential.core.ReporterHolder;

/**
 * One visit of the theme screens: its length in seconds, whether the theme changed, the themes
 * applied, and the new-theme and theme counts it started with.
 */
public class ThemeUsageReport {
    private final short duration;
    private final boolean themeChanged;
    private final int applyCount;
    private final int newThemes;
    private final int themeCount;

    public ThemeUsageReport(short duration, boolean themeChanged, int applyCount, int newThemes, int themeCount) {
        this.duration = duration;
        this.themeChanged = themeChanged;
        this.applyCount = applyCount;
        this.newThemes = newThemes;
        this.themeCount = themeCount;
    }

    public void send() {
        if (ReportSettings.isReportEnabled() && ReporterHolder.getInstance().getReporter() != null) {
            ReporterHolder.getInstance().getReporter().report("applock_theme_usage", "duration=" + duration
                    + "&changed=" + themeChanged + "&applied=" + applyCount + "&new=" + newThemes + "&themes=" + themeCount);
        }
    }
}
