package com.taltezo.essential.api;

/**
 * Report settings; reporting stays off until a config that enables it is set.
 */
public class ReportConfig
{
	private final boolean reportEnabled;

	public ReportConfig(boolean reportEnabled)
	{
		this.reportEnabled = reportEnabled;
	}

	public boolean isReportEnabled()
	{
		return reportEnabled;
	}
}
