/*
 * Lets handlers of a property change be joined and split. combineCore and removeCore each build a
 * fresh anonymous handler and let FunctionDelegate fill its delegate list from the two inputs.
 */
package com.lorvotor.controls;

/**
 * Multicast handler of a property change.
 */
abstract class PropertyChangedEventHandler extends FunctionDelegate
{
	public PropertyChangedEventHandler()
	{
	}

	public PropertyChangedEventHandler(Object obj, String funcPtr)
	{
		super(obj, funcPtr);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// A combined handler calls every handler in list order with the same sender and arguments.
		PropertyChangedEventHandler nL = new PropertyChangedEventHandler() {
			public void invoke(Object sender, PropertyChangedEventArgs e)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((PropertyChangedEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};

		FunctionDelegate.combineLists(nL, a, b);
		return nL;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
	{
		return staticRemoveCore(source, value);
	}

	/**
	 * Returns null once removal leaves no delegate, so an emptied handler disappears instead of
	 * lingering as an empty list.
	 */
	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		PropertyChangedEventHandler nL = new PropertyChangedEventHandler() {
			public void invoke(Object sender, PropertyChangedEventArgs e)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((PropertyChangedEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};

		FunctionDelegate.removeLists(nL, a, b);
		if (nL.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	/**
	 * The combined forms cast every listed delegate to this type before calling it, so only
	 * PropertyChangedEventHandler instances may sit in their lists.
	 */
	public abstract void invoke(Object sender, PropertyChangedEventArgs e);
}
