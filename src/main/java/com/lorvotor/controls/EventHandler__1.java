/*
 * Builds typed multicast handlers: combining or removing makes a new handler and lets
 * FunctionDelegate fill its list from the two operands, so each such call returns a fresh object.
 */
package com.lorvotor.controls;

/**
 * Multicast handler of an event whose arguments are of type T.
 */
abstract class EventHandler__1<T> extends FunctionDelegate
{
	public EventHandler__1()
	{
	}

	public EventHandler__1(Object obj, String funcPtr)
	{
		super(obj, funcPtr);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static <T> FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// A combined handler calls every handler in list order with the same sender and arguments.
		EventHandler__1<T> nL = new EventHandler__1<T>() {
			public void invoke(Object sender, T e)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((EventHandler__1<T>)this.getDelegateList().get(i)).invoke(sender, e);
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

	private static <T> FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Built like the combined handler, so whatever list the removal leaves behind still runs
		// in order.
		EventHandler__1<T> nL = new EventHandler__1<T>() {
			public void invoke(Object sender, T e)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((EventHandler__1<T>)this.getDelegateList().get(i)).invoke(sender, e);
				}
			}
		};

		FunctionDelegate.removeLists(nL, a, b);
		// An empty result becomes null rather than a handler that does nothing, so an event
		// emptied by removal reads as unset to callers that test for null before invoking.
		if (nL.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	public abstract void invoke(Object sender, T e);
}
