/*
 * Keeps registered callbacks in registration order, skipping one that is already present, and
 * dispatch runs them one after another on the calling thread.
 */
package com.taltezo.essential.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells every registered callback that the cloud config changed.
 */
public class EventDispatcher
{
	/**
	 * A copy-on-write list lets dispatch iterate a snapshot while others register.
	 */
	private static final List<EventCallback> callbacks = new CopyOnWriteArrayList<>();

	public static void register(EventCallback callback)
	{
		if (!callbacks.contains(callback))
		{
			callbacks.add(callback);
		}
	}

	public static void dispatch()
	{
		for (EventCallback callback : callbacks)
		{
			callback.onEvent();
		}
	}
}
