/*
 * Contract of the library's manager: the two configs, the reporter, per-process setup with app
 * key, channel and log id, and starting reports.
 */
package com.taltezo.essential.api;

public interface IEssentialManager
{
	void setConfig(EssentialConfig config);

	EssentialConfig getConfig();

	void setReportConfig(ReportConfig reportConfig);

	ReportConfig getReportConfig();

	void setReporter(Reporter reporter);

	void initProcess(String appKey, String channelId, int logId, boolean uiProcess, boolean servProcess);

	void startReport();
}
