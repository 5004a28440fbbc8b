/*
 * Multicast handler taking a point and a flag. Combining two handlers builds a new anonymous
 * handler whose list FunctionDelegate.combineLists fills from both inputs. Removal builds one the
 * same way through removeLists. Subclasses supply invoke.
 */
package com.lorvotor.controls;

/**
 * Delegate type that can hold several handlers.
 */
abstract class ContactHandler extends FunctionDelegate
{
	public ContactHandler()	{
	}

	public ContactHandler(Object obj, String funcPtr)	{
		super(obj, funcPtr);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both inputs must be ContactHandler instances, or the cast throws ClassCastException.
		ContactHandler listA = (ContactHandler)a;
		ContactHandler listB = (ContactHandler)b;

		// The new handler starts with an empty list; combineLists below fills it, so invoke sees
		// the merged handlers only after that call.
		ContactHandler nL = new ContactHandler() {
			// A combined handler calls every handler in list order.
			public void invoke(Point p0, boolean p1)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((ContactHandler)this.getDelegateList().get(i)).invoke(p0, p1);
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
		ContactHandler listA = (ContactHandler)a;
		ContactHandler listB = (ContactHandler)b;

		// The removal result dispatches in the same way as a combined handler.
		ContactHandler nL = new ContactHandler() {
			public void invoke(Point p0, boolean p1)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((ContactHandler)this.getDelegateList().get(i)).invoke(p0, p1);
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
	 * Single handlers implement this; combined ones loop over their list.
	 */
	public abstract void invoke(Point p0, boolean p1);
}
