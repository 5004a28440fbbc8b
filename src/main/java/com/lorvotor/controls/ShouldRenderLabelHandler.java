/*
 * Defines a multicast boolean delegate for axis label decisions that takes rendering parameters, a
 * tickmark value and a last-tickmark flag. combineCore and removeCore each call a static helper
 * that builds a new anonymous handler. The helper hands that handler, with both operands, to
 * FunctionDelegate.combineLists or removeLists. The resulting handler's invoke walks its own
 * delegate list.
 */
package com.lorvotor.controls;

/**
 * Decides whether an axis draws the label of a tickmark.
 */
abstract class ShouldRenderLabelHandler extends FunctionDelegate
{
	public ShouldRenderLabelHandler()	{
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both operands are cast, so a handler of any other FunctionDelegate subclass throws
		// ClassCastException here.
		ShouldRenderLabelHandler listA = (ShouldRenderLabelHandler)a;
		ShouldRenderLabelHandler listB = (ShouldRenderLabelHandler)b;

		ShouldRenderLabelHandler nL = new ShouldRenderLabelHandler() {
			// A combined handler calls every handler in list order and returns only the last one's result,
			// or false when the list is empty.
			public boolean invoke(AxisRenderingParametersBase renderingParams, double tickmark, boolean isLastTickmark)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((ShouldRenderLabelHandler)this.getDelegateList().get(i)).invoke(renderingParams, tickmark, isLastTickmark);
			}

			return ___ret;
		}
		};

		// The new handler is passed first, then the operands in order a, b.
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
		ShouldRenderLabelHandler listA = (ShouldRenderLabelHandler)a;
		ShouldRenderLabelHandler listB = (ShouldRenderLabelHandler)b;

		ShouldRenderLabelHandler nL = new ShouldRenderLabelHandler() {
			// This works like the combined handler: each listed handler runs in order, the last
			// result wins, and an empty list gives false.
			public boolean invoke(AxisRenderingParametersBase renderingParams, double tickmark, boolean isLastTickmark)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((ShouldRenderLabelHandler)this.getDelegateList().get(i)).invoke(renderingParams, tickmark, isLastTickmark);
			}

			return ___ret;
		}
		};

		FunctionDelegate.removeLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		// The check reads the source listA after removeLists, not nL; when listA has no entries
		// the result is null instead of nL.
		if (listA.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	public abstract boolean invoke(AxisRenderingParametersBase renderingParams, double tickmark, boolean isLastTickmark);
}
