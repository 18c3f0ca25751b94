package com.jalsaren.applocklib.report;

import com.taltezo.essential.core.ReportSettings;
import com.taltezo.essential.core.ReporterHolder;

/**
 * One theme download event: 1 download, 2 done, 3 failed, 4 upgrade, 5 upgraded, 6 upgrade
 * failed, with the failure's detail.
 */
public class ThemeReport {
    private final byte action;
    private final String detail;

    public ThemeReport(byte action) {
        this(action, "");
    }

    public ThemeReport(byte action, String detail) {
        this.action = action;
        this.detail = detail;
    }

    public void report() {
        if (ReportSettings.isReportEnabled() && ReporterHolder.getInstance().getReporter() != null) {
            ReporterHolder.getInstance().getReporter().report("applock_theme", "action=" + action + "&detail=" + detail);
        }
    }
}
