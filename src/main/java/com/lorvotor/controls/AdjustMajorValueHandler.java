/*
 * Multicast delegate type for a callback that takes axis rendering parameters, a double, an int
 * and a minor interval and returns a double. Combining or removing handlers produces a new handler
 * that calls each delegate in its list.
 */
package com.lorvotor.controls;

abstract class AdjustMajorValueHandler extends FunctionDelegate
{
	public AdjustMajorValueHandler()	{
	}

	public AdjustMajorValueHandler(Object obj, String funcPtr)	{
		super(obj, funcPtr);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		AdjustMajorValueHandler listA = (AdjustMajorValueHandler)a;
		AdjustMajorValueHandler listB = (AdjustMajorValueHandler)b;

		AdjustMajorValueHandler nL = new AdjustMajorValueHandler() {
			public double invoke(AxisRenderingParametersBase p0, double p1, int p2, double minorInterval)
		{
			double ___ret = 0;

			// Calls every delegate in the list in order and returns only the last result; an empty
			// list gives 0.
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((AdjustMajorValueHandler)this.getDelegateList().get(i)).invoke(p0, p1, p2, minorInterval);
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
		AdjustMajorValueHandler listA = (AdjustMajorValueHandler)a;
		AdjustMajorValueHandler listB = (AdjustMajorValueHandler)b;

		AdjustMajorValueHandler nL = new AdjustMajorValueHandler() {
			public double invoke(AxisRenderingParametersBase p0, double p1, int p2, double minorInterval)
		{
			double ___ret = 0;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((AdjustMajorValueHandler)this.getDelegateList().get(i)).invoke(p0, p1, p2, minorInterval);
			}

			return ___ret;
		}
		};

		// Returns null instead of an empty handler when the source handler's delegate list has no
		// entries.
		FunctionDelegate.removeLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		if (listA.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	/**
	 * Concrete handlers supply the callback; the combined handlers built above implement it by
	 * looping over their delegate lists.
	 */
	public abstract double invoke(AxisRenderingParametersBase p0, double p1, int p2, double minorInterval);
}
