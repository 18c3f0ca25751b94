/*
 * Holds the library config. setConfig keeps debug in step with it, and debug is false for a null
 * config; log writes Android debug lines.
 */
package com.taltezo.essential.core;

import android.util.Log;

import com.taltezo.essential.api.EssentialConfig;

public class EssentialEnv
{
	public static boolean debug = false;
	private static EssentialConfig config;

	public static synchronized void setConfig(EssentialConfig essentialConfig)
	{
		config = essentialConfig;
		debug = null != config && config.isDebug();
	}

	public static void log(String tag, String msg)
	{
		Log.d(tag, msg);
	}
}
