package com.taltezo.essential.api;

/**
 * Receives the app's reports while reporting is enabled.
 */
public interface Reporter
{
	/** Sends one row of data ("name=value&...") to the report table. */
	void report(String table, String data);
}
