/*
 * Handler type for refresh completion, called with a sender and plain EventArgs. combineCore and
 * removeCore hand off to static methods that build a new anonymous handler, whose invoke forwards
 * to each entry of its own delegate list. FunctionDelegate fills that list from the two operands,
 * and a removal that leaves nothing gives null.
 */
package com.lorvotor.controls;

/**
 * Raised when a viewer has finished a refresh.
 */
abstract class RefreshCompletedEventHandler extends FunctionDelegate
{
	/**
	 * The only constructor, which the combine and remove paths use for their forwarding handlers.
	 */
	public RefreshCompletedEventHandler()	{
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Each cast throws ClassCastException when an operand is a non-null delegate of another
		// type.
		RefreshCompletedEventHandler listA = (RefreshCompletedEventHandler)a;
		RefreshCompletedEventHandler listB = (RefreshCompletedEventHandler)b;

		RefreshCompletedEventHandler nL = new RefreshCompletedEventHandler() {
			// A combined handler calls every handler in list order.
			public void invoke(Object sender, EventArgs e)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((RefreshCompletedEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
			}
		}
		};

		FunctionDelegate.combineLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		return nL;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
	{
		return staticRemoveCore(source, value);
	}

	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		RefreshCompletedEventHandler listA = (RefreshCompletedEventHandler)a;
		RefreshCompletedEventHandler listB = (RefreshCompletedEventHandler)b;

		RefreshCompletedEventHandler nL = new RefreshCompletedEventHandler() {
			public void invoke(Object sender, EventArgs e)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((RefreshCompletedEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
			}
		}
		};

		// removeLists fills nL's list, and its size then decides between returning nL and
		// returning null.
		FunctionDelegate.removeLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		// Returns null when the result holds no handlers, instead of an empty combined handler.
		if (nL.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	public abstract void invoke(Object sender, EventArgs e);
}
