/*
 * Keeps one daemon thread that runs checkUpdate on a fixed schedule. setLogId only changes what
 * the debug log line shows, and both it and scheduleUpdate lock the class.
 */
package com.taltezo.essential.cloud;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CloudTasks
{
	private static final long UPDATE_INTERVAL_HOURS = 8;
	/**
	 * Null until the first scheduleUpdate; once it is set, later calls return early.
	 */
	private static ScheduledExecutorService scheduler;
	private static int logId;

	public static synchronized void setLogId(int id)
	{
		logId = id;
	}

	/**
	 * Checks for a new cloud config every UPDATE_INTERVAL_HOURS; a second call keeps the first
	 * schedule.
	 */
	public static synchronized void scheduleUpdate()
	{
		if (null != scheduler)
		{
			return;
		}
		scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread thread = new Thread(r, "cloud-update");
			thread.setDaemon(true);
			return thread;
		});
		// The first check runs one interval after scheduling, not at once.
		scheduler.scheduleAtFixedRate(CloudTasks::checkUpdate, UPDATE_INTERVAL_HOURS, UPDATE_INTERVAL_HOURS, TimeUnit.HOURS);
	}

	public static void checkUpdate()
	{
		if (com.taltezo.essential.core.EssentialEnv.debug)
		{
			com.taltezo.essential.core.EssentialEnv.log("EssentialLib", "check update, log id " + logId);
		}
		com.ijinshan.cloudconfig.c.a_2.g();
	}
}
