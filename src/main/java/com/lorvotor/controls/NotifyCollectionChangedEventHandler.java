/*
 * Multicast delegate whose handlers receive a sender and a description of a collection change.
 * Combining or removing builds a new anonymous handler, and FunctionDelegate fills its delegate
 * list from the two operands without casting them. Calling invoke on that result calls every
 * listed handler.
 */
package com.lorvotor.controls;

/**
 * Multicast handler of a collection change.
 */
abstract class NotifyCollectionChangedEventHandler extends FunctionDelegate
{
	public NotifyCollectionChangedEventHandler()
	{
	}

	/**
	 * Binds the handler to a target object and a method name, which FunctionDelegate keeps.
	 */
	public NotifyCollectionChangedEventHandler(Object obj, String funcPtr)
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
		NotifyCollectionChangedEventHandler nL = new NotifyCollectionChangedEventHandler() {
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((NotifyCollectionChangedEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};

		// Unlike the mouse delegates, the operands are passed to FunctionDelegate.combineLists
		// without a cast.
		FunctionDelegate.combineLists(nL, a, b);
		return nL;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
	{
		return staticRemoveCore(source, value);
	}

	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		NotifyCollectionChangedEventHandler nL = new NotifyCollectionChangedEventHandler() {
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((NotifyCollectionChangedEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};

		// FunctionDelegate.removeLists fills nL's list from the source and the value to remove.
		FunctionDelegate.removeLists(nL, a, b);
		// When nothing is left after removal, the result is null instead of a handler that does
		// nothing.
		if (nL.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	/**
	 * The one method a handler implements, given the sender and the change description.
	 */
	public abstract void invoke(Object sender, NotifyCollectionChangedEventArgs e);
}
