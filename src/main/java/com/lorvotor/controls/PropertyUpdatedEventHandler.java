/*
 * Delegate type for property-updated callbacks: combineCore and removeCore each build a new
 * handler whose invoke calls every handler held in its own delegate list, in list order, passing
 * the same sender and arguments. Subclasses supply invoke, and the two-argument constructor hands
 * a target and function name to the base delegate.
 */
package com.lorvotor.controls;

abstract class PropertyUpdatedEventHandler extends FunctionDelegate
{
	//region staticCombineCore
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both arguments must be PropertyUpdatedEventHandler instances; any other delegate type
		// fails here with a ClassCastException.
		final PropertyUpdatedEventHandler p1 = (PropertyUpdatedEventHandler)a;
		final PropertyUpdatedEventHandler p2 = (PropertyUpdatedEventHandler)b;

		PropertyUpdatedEventHandler result = new PropertyUpdatedEventHandler()
		{

			public void invoke(Object sender, PropertyUpdatedEventArgs e)
			{
				// Handlers run in list order, and an exception thrown by one stops the rest from
				// running.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((PropertyUpdatedEventHandler)getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};
		combineLists(result, p1, p2);

		return result;
	}
	//endregion

	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	public PropertyUpdatedEventHandler()
	{
		super();
	}

	public PropertyUpdatedEventHandler(Object target, String func)
	{
		super(target, func);
	}
	//region staticRemoveCore
	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		final PropertyUpdatedEventHandler p1 = (PropertyUpdatedEventHandler)a;
		final PropertyUpdatedEventHandler p2 = (PropertyUpdatedEventHandler)b;

		PropertyUpdatedEventHandler result = new PropertyUpdatedEventHandler()
		{

			public void invoke(Object sender, PropertyUpdatedEventArgs e)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((PropertyUpdatedEventHandler)getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};
		removeLists(result, p1, p2);
		// When p1's delegate list is empty after removeLists, null is returned instead of the new
		// handler.
		if (p1.getDelegateList().size() < 1)
		{
			return null;
		}

		return result;
	}
	//endregion

	public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticRemoveCore(a, b);
	}

	//region invoke
	public abstract void invoke(Object sender, PropertyUpdatedEventArgs e);
	//endregion
}
