/*
 * Handler type for rectangle changes, called with a sender and RectChangedEventArgs. Adding or
 * removing handlers goes through combineCore and removeCore. Each builds a new anonymous handler
 * whose invoke loops over its own delegate list, then lets FunctionDelegate fill that list from
 * the two operands. A removal that leaves no handlers gives null.
 */
package com.lorvotor.controls;

/**
 * Raised when a rectangle, such as the window rect, changes.
 */
abstract class RectChangedEventHandler extends FunctionDelegate
{
	public RectChangedEventHandler()	{
	}

	public RectChangedEventHandler(Object obj, String funcPtr)	{
		super(obj, funcPtr);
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
		RectChangedEventHandler listA = (RectChangedEventHandler)a;
		RectChangedEventHandler listB = (RectChangedEventHandler)b;

		RectChangedEventHandler nL = new RectChangedEventHandler() {
			// A combined handler calls every handler in list order.
			public void invoke(Object sender, RectChangedEventArgs e)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((RectChangedEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
			}
		}
		};

		// Whatever combineLists puts in nL's list is exactly what the new invoke will call.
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
		RectChangedEventHandler listA = (RectChangedEventHandler)a;
		RectChangedEventHandler listB = (RectChangedEventHandler)b;

		// Same forwarding handler as in combine; only the list operation differs.
		RectChangedEventHandler nL = new RectChangedEventHandler() {
			public void invoke(Object sender, RectChangedEventArgs e)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((RectChangedEventHandler)this.getDelegateList().get(i)).invoke(sender, e);
			}
		}
		};

		FunctionDelegate.removeLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		// Returns null when the result holds no handlers, instead of an empty combined handler.
		if (nL.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	public abstract void invoke(Object sender, RectChangedEventArgs e);
}
