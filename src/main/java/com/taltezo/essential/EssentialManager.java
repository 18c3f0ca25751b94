/*
 * Process-level entry point for a library setup. A shared instance obtained from the factory holds
 * the application, configs and reporter, and each setter also pushes its value into the matching
 * core holder. initProcess works only after an application has been supplied through
 * getInstance(app); otherwise it does nothing. It initialises cloud configuration and registers a
 * callback, and it schedules and checks updates in the service process or when debugging.
 * startReport calls the KInfocClient reporting client and sets it up further only while reporting
 * is enabled.
 */
package com.taltezo.essential;

import android.app.Application;

import com.taltezo.essential.api.EssentialConfig;
import com.taltezo.essential.api.IEssentialManager;
import com.taltezo.essential.api.ReportConfig;
import com.taltezo.essential.api.Reporter;
import com.taltezo.essential.factory.SingletonFactory;
import com.ijinshan.cloudconfig.deepcloudconfig.e;
import com.ijinshan.common.kinfoc.KInfocClient;
import com.ijinshan.common.kinfoc.af;

public class EssentialManager implements IEssentialManager
{
	private static SingletonFactory factory = new EssentialManagerFactory();
	/**
	 * Null until getInstance(app) supplies an application.
	 */
	protected Application application = null;
	protected EssentialConfig config = null;
	protected ReportConfig reportConfig = null;
	protected Reporter reporter = null;

	public static IEssentialManager getInstance(Application app)
	{
		// A null manager from the factory is returned as is. Otherwise each call with an
		// application replaces the stored one.
		EssentialManager manager = (EssentialManager)factory.getInstance();
		if (null != manager)
		{
			manager.setApplication(app);
		}
		return manager;
	}

	public static IEssentialManager getInstance()
	{
		return (IEssentialManager)factory.getInstance();
	}

	protected synchronized void setApplication(Application _application)
	{
		application = _application;
	}

	protected synchronized Application getApplication()
	{
		return application;
	}

	public static Application getAppContext()
	{
		// Unlike getInstance(app), this has no null check, so the factory must already yield an
		// instance.
		EssentialManager manager = (EssentialManager)factory.getInstance();
		return manager.getApplication();
	}


	@Override
	public void setConfig(EssentialConfig config)
	{
		this.config = config;
		com.taltezo.essential.core.EssentialEnv.setConfig(this.config);
	}


	@Override
	public EssentialConfig getConfig()
	{
		return config;
	}


	@Override
	public void setReportConfig(ReportConfig reportConfig)
	{
		this.reportConfig = reportConfig;
		com.taltezo.essential.core.ReportSettings.setReportConfig(this.reportConfig);
	}


	@Override
	public ReportConfig getReportConfig()
	{
		return reportConfig;
	}


	@Override
	public void setReporter(Reporter reporter)
	{
		this.reporter = reporter;
		com.taltezo.essential.core.ReporterHolder.getInstance().setReporter(this.reporter);
	}

	@Override
	public void initProcess(String appKey, String channelId, int logId, boolean uiProcess, boolean servProcess)
	{

		// Without an application, the whole initialisation is skipped silently.
		if(null != application){
			com.ijinshan.cloudconfig.c.a_2.a(application);

			if (com.taltezo.essential.core.EssentialEnv.debug){
				com.taltezo.essential.core.EssentialEnv.log("EssentialLib", "Proc: " +  com.taltezo.essential.core.ReportSettings.getProcessName() + " isUIProcess: " + uiProcess + " isServiceProcess: " + servProcess);
			}

			com.taltezo.essential.cloud.CloudTasks.setLogId(logId);

			com.ijinshan.cloudconfig.c.a_2.a(appKey, channelId, false, true);

			e.a().a(uiProcess, servProcess);
			com.ijinshan.cloudconfig.a.b.a(new com.taltezo.essential.cloud.CloudConfigCallback());

			// This extra step runs only in the service process.
			if (servProcess)
			{
				e.a().b();
			}

			com.ijinshan.cloudconfig.deepcloudconfig.a_2.a().b();
			com.ijinshan.cloudconfig.c.a_2.f();
			// Update scheduling and checking run in the service process, or in any process while
			// debug is on.
			if (com.taltezo.essential.core.EssentialEnv.debug || servProcess){
				com.taltezo.essential.cloud.CloudTasks.scheduleUpdate();
				com.taltezo.essential.cloud.CloudTasks.checkUpdate();
			}
		}
	}

	@Override
	public void startReport()
	{
		KInfocClient.b();

		// The further client setup runs only when ReportSettings says reporting is enabled, and it
		// uses the application stored earlier.
		if (true == com.taltezo.essential.core.ReportSettings.isReportEnabled())
		{
			af.a(application);
			KInfocClient client = KInfocClient.a();
			client.a((long)14);
			client.e();
		}
	}
}
