package com.taltezo.essential.cloud;

import com.taltezo.essential.event.EventDispatcher;

/**
 * Run by the cloud config library after it took a new config.
 */
public class CloudConfigCallback implements Runnable
{
	@Override
	public void run()
	{
		EventDispatcher.dispatch();
	}
}
