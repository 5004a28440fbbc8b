/*
 * A multicast delegate for gesture callbacks that take a point and a number.
 * FunctionDelegate.combine and remove call combineCore and removeCore. These build a new anonymous
 * handler whose list comes from combineLists or removeLists and whose invoke loops over that list.
 * Neither input is changed.
 */
package com.lorvotor.controls;

/**
 * Delegate type that can hold several handlers.
 */
abstract class GestureHandler extends FunctionDelegate
{
	public GestureHandler()	{
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both operands are cast to GestureHandler, so a delegate of another type throws
		// ClassCastException.
		GestureHandler listA = (GestureHandler)a;
		GestureHandler listB = (GestureHandler)b;

		GestureHandler nL = new GestureHandler() {
			// A combined handler calls every handler in list order.
			public void invoke(Point p0, double p1)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((GestureHandler)this.getDelegateList().get(i)).invoke(p0, p1);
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
		GestureHandler listA = (GestureHandler)a;
		GestureHandler listB = (GestureHandler)b;

		GestureHandler nL = new GestureHandler() {
			public void invoke(Point p0, double p1)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((GestureHandler)this.getDelegateList().get(i)).invoke(p0, p1);
			}
		}
		};

		// Drops the last match of each of b's handlers. For example, [h1, h2, h1] less h1 leaves
		// [h1, h2].
		FunctionDelegate.removeLists(nL, listA, listB);
		// Returns null when the result holds no handlers, instead of an empty combined handler.
		if (nL.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	public abstract void invoke(Point p0, double p1);
}
