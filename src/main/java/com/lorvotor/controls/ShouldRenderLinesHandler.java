/*
 * Applies the same multicast pattern to line decisions, where invoke takes rendering parameters
 * and a double and returns a boolean. combineCore and removeCore route to static helpers that
 * create an anonymous handler. The helpers pass that handler, with both operands, to
 * FunctionDelegate.combineLists or removeLists.
 */
package com.lorvotor.controls;

/**
 * Decides whether an axis draws lines at a tickmark.
 */
abstract class ShouldRenderLinesHandler extends FunctionDelegate
{
	public ShouldRenderLinesHandler()	{
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both operands are cast, so an operand of another FunctionDelegate subclass throws
		// ClassCastException.
		ShouldRenderLinesHandler listA = (ShouldRenderLinesHandler)a;
		ShouldRenderLinesHandler listB = (ShouldRenderLinesHandler)b;

		ShouldRenderLinesHandler nL = new ShouldRenderLinesHandler() {
			// A combined handler calls every handler in list order and returns only the last one's result,
			// or false when the list is empty.
			public boolean invoke(AxisRenderingParametersBase p1, double p2)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((ShouldRenderLinesHandler)this.getDelegateList().get(i)).invoke(p1, p2);
			}

			return ___ret;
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
		ShouldRenderLinesHandler listA = (ShouldRenderLinesHandler)a;
		ShouldRenderLinesHandler listB = (ShouldRenderLinesHandler)b;

		ShouldRenderLinesHandler nL = new ShouldRenderLinesHandler() {
			// Each listed handler runs in order, only the last result is returned, and an empty
			// list gives false.
			public boolean invoke(AxisRenderingParametersBase p1, double p2)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((ShouldRenderLinesHandler)this.getDelegateList().get(i)).invoke(p1, p2);
			}

			return ___ret;
		}
		};

		FunctionDelegate.removeLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		// Emptiness is checked on the source listA after removeLists; with no entries the method
		// returns null instead of nL.
		if (listA.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	public abstract boolean invoke(AxisRenderingParametersBase p1, double p2);
}
