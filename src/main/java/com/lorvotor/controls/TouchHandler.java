/*
 * Multicast touch delegate: combineCore and removeCore each build a fresh anonymous TouchHandler
 * whose delegate list FunctionDelegate fills, and whose invoke hands the same point to each listed
 * handler in turn.
 */
package com.lorvotor.controls;

/**
 * Delegate type that can hold several handlers.
 */
abstract class TouchHandler extends FunctionDelegate
{
	public TouchHandler()	{
	}

	public TouchHandler(Object obj, String funcPtr)	{
		super(obj, funcPtr);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both operands must be TouchHandler instances, as any other FunctionDelegate makes these
		// casts throw ClassCastException.
		TouchHandler listA = (TouchHandler)a;
		TouchHandler listB = (TouchHandler)b;

		TouchHandler nL = new TouchHandler() {
			// A combined handler calls every handler in list order.
			public void invoke(Point p0)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((TouchHandler)this.getDelegateList().get(i)).invoke(p0);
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
		TouchHandler listA = (TouchHandler)a;
		TouchHandler listB = (TouchHandler)b;

		// Same dispatch body as the combined handler, so a list left after removal behaves like
		// one built by combining.
		TouchHandler nL = new TouchHandler() {
			public void invoke(Point p0)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((TouchHandler)this.getDelegateList().get(i)).invoke(p0);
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

	/**
	 * Subclasses supply the single-handler behaviour; the combined handlers above override it to
	 * fan out to their list.
	 */
	public abstract void invoke(Point p0);
}
