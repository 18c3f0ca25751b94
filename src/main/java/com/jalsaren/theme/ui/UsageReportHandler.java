/*
 * Handles message 1 by sending the usage report, then clearing the singleton so the next
 * getInstance starts fresh.
 */
package com.jalsaren.theme.ui;

import android.os.Handler;
import android.os.Message;

class UsageReportHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
	if (msg.what == 1) {
	    ThemeUsageStats.INSTANCE.report();
	    ThemeUsageStats.INSTANCE.handler = null;
	    ThemeUsageStats.INSTANCE = null;
	}
    }
}
