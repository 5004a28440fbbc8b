/*
 * Mouse wheel callbacks that take a point and a number and return a boolean. Combining or removing
 * handlers builds a new anonymous handler over a delegate list, and invoking that handler calls
 * each listed handler in turn.
 */
package com.lorvotor.controls;

abstract class MouseWheelHandler extends FunctionDelegate
{
	public MouseWheelHandler()	{
	}

	public MouseWheelHandler(Object obj, String funcPtr)	{
		super(obj, funcPtr);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both operands must be MouseWheelHandlers, or these casts throw ClassCastException.
		MouseWheelHandler listA = (MouseWheelHandler)a;
		MouseWheelHandler listB = (MouseWheelHandler)b;

		MouseWheelHandler nL = new MouseWheelHandler() {
			// A combined handler calls every handler in list order and returns only the last one's
			// result, or false when the list is empty.
			public boolean invoke(Point p0, double p1)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((MouseWheelHandler)this.getDelegateList().get(i)).invoke(p0, p1);
			}

			return ___ret;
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
		MouseWheelHandler listA = (MouseWheelHandler)a;
		MouseWheelHandler listB = (MouseWheelHandler)b;

		// The result of a removal invokes its remaining handlers the same way: in list order,
		// returning the last result, or false if none remain.
		MouseWheelHandler nL = new MouseWheelHandler() {
			public boolean invoke(Point p0, double p1)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((MouseWheelHandler)this.getDelegateList().get(i)).invoke(p0, p1);
			}

			return ___ret;
		}
		};

		FunctionDelegate.removeLists(nL, listA, listB);
		// The test is on the source operand's own list, not on nL, so an empty source returns null
		// instead of an empty handler.
		if (listA.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	public abstract boolean invoke(Point p0, double p1);
}
