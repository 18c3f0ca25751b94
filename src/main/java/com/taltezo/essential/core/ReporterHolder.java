/*
 * One eagerly built holder for the app's Reporter; getReporter returns null until setReporter
 * runs, and both methods lock the holder.
 */
package com.taltezo.essential.core;

import com.taltezo.essential.api.Reporter;

public class ReporterHolder
{
	private static final ReporterHolder INSTANCE = new ReporterHolder();
	private Reporter reporter;

	public static ReporterHolder getInstance()
	{
		return INSTANCE;
	}

	public synchronized Reporter getReporter()
	{
		return reporter;
	}

	public synchronized void setReporter(Reporter reporter)
	{
		this.reporter = reporter;
	}
}
