package com.taltezo.essential.factory;

/**
 * Creates its object on the first getInstance and returns that same object afterwards.
 */
public abstract class SingletonFactory
{
	private Object instance;

	protected abstract Object create();

	public synchronized Object getInstance()
	{
		if (null == instance)
		{
			instance = create();
		}
		return instance;
	}
}
