package com.taltezo.essential.api;

/**
 * Library settings; debug turns on logging and update checks in every process.
 */
public class EssentialConfig
{
	private final boolean debug;

	public EssentialConfig(boolean debug)
	{
		this.debug = debug;
	}

	public boolean isDebug()
	{
		return debug;
	}
}
