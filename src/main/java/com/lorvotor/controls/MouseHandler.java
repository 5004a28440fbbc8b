/*
 * Multicast delegate whose handlers take a point. Combining or removing builds a new anonymous
 * MouseHandler, and FunctionDelegate fills its delegate list from the two operands. Calling invoke
 * on the result calls each listed handler with the same point.
 */
package com.lorvotor.controls;

/**
 * Delegate type that can hold several handlers.
 */
abstract class MouseHandler extends FunctionDelegate
{
	public MouseHandler()	{
	}

	/**
	 * Binds the handler to a target object and a method name, which FunctionDelegate keeps.
	 */
	public MouseHandler(Object obj, String funcPtr)	{
		super(obj, funcPtr);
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
		MouseHandler listA = (MouseHandler)a;
		MouseHandler listB = (MouseHandler)b;

		MouseHandler nL = new MouseHandler() {
			// A combined handler calls every handler in list order.
			public void invoke(Point p0)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((MouseHandler)this.getDelegateList().get(i)).invoke(p0);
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
		MouseHandler listA = (MouseHandler)a;
		MouseHandler listB = (MouseHandler)b;

		MouseHandler nL = new MouseHandler() {
			public void invoke(Point p0)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((MouseHandler)this.getDelegateList().get(i)).invoke(p0);
			}
		}
		};

		// FunctionDelegate.removeLists fills nL's list from the two operands.
		FunctionDelegate.removeLists(nL, listA, listB);
		// Returns null when listA holds no handlers, instead of an empty combined handler.
		if (listA.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	/**
	 * The one method a handler implements; it receives the pointer position.
	 */
	public abstract void invoke(Point p0);
}
