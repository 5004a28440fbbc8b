/*
 * Multicast delegate whose handlers take no arguments. Combining or removing builds a new
 * anonymous handler, and FunctionDelegate fills its delegate list from the operands. Calling
 * invoke on that result calls each listed handler in turn.
 */
package com.lorvotor.controls;

/**
 * Raised when the host view must be redrawn.
 */
abstract class NeedsInvalidateEventHandler extends FunctionDelegate
{
	/**
	 * There is only a no-argument constructor, so each handler is a subclass that overrides
	 * invoke.
	 */
	public NeedsInvalidateEventHandler()	{
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both operands are cast, so an operand of another delegate type throws
		// ClassCastException.
		NeedsInvalidateEventHandler listA = (NeedsInvalidateEventHandler)a;
		NeedsInvalidateEventHandler listB = (NeedsInvalidateEventHandler)b;

		NeedsInvalidateEventHandler nL = new NeedsInvalidateEventHandler() {
			// A combined handler calls every handler in list order.
			public void invoke()
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((NeedsInvalidateEventHandler)this.getDelegateList().get(i)).invoke();
			}
		}
		};

		FunctionDelegate.combineLists(nL, listA, listB);
		return nL;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
	{
		return staticRemoveCore(source, value);
	}

	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		NeedsInvalidateEventHandler listA = (NeedsInvalidateEventHandler)a;
		NeedsInvalidateEventHandler listB = (NeedsInvalidateEventHandler)b;

		NeedsInvalidateEventHandler nL = new NeedsInvalidateEventHandler() {
			public void invoke()
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((NeedsInvalidateEventHandler)this.getDelegateList().get(i)).invoke();
			}
		}
		};

		// FunctionDelegate.removeLists fills nL's list from the two operands.
		FunctionDelegate.removeLists(nL, listA, listB);
		// Returns null when the result holds no handlers, instead of an empty combined handler.
		if (nL.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	/**
	 * The one method a handler implements; it has no arguments and no result.
	 */
	public abstract void invoke();
}
