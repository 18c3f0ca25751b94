/*
 * Supplies SingletonFactory with a new EssentialManager through createManager whenever create is
 * called.
 */
package com.taltezo.essential;

import com.taltezo.essential.factory.SingletonFactory;

final class EssentialManagerFactory extends SingletonFactory
{

	@Override
	protected Object create()
	{
		return createManager();
	}


	protected EssentialManager createManager()
	{
		return new EssentialManager();
	}
}
