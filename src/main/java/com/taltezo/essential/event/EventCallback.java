/*
 * Registered with EventDispatcher; onEvent runs on each dispatch.
 */
package com.taltezo.essential.event;

public interface EventCallback
{
	void onEvent();
}
