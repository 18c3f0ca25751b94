/*
 * Keeps the report config under the class lock; reporting counts as enabled only when a config has
 * been set and says so. getProcessName asks the platform's Application.
 */
package com.taltezo.essential.core;

import android.app.Application;

import com.taltezo.essential.api.ReportConfig;

public class ReportSettings
{
	private static ReportConfig reportConfig;

	public static synchronized void setReportConfig(ReportConfig config)
	{
		reportConfig = config;
	}

	public static synchronized boolean isReportEnabled()
	{
		return null != reportConfig && reportConfig.isReportEnabled();
	}

	public static String getProcessName()
	{
		return Application.getProcessName();
	}
}
