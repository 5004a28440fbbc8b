/*
 * Lets several decisions on whether an axis draws the strip after a tickmark act as one delegate.
 * Combining or removing creates a new anonymous handler, has FunctionDelegate fill that handler's
 * delegate list from the two operands, and returns it. Invoking the returned handler then walks
 * its list at call time.
 */
package com.lorvotor.controls;

/**
 * Decides whether an axis draws the strip that follows a tickmark.
 */
abstract class ShouldRenderContentHandler extends FunctionDelegate
{
	public ShouldRenderContentHandler()	{
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Goes through a static helper, so the anonymous handlers built there hold no reference to
		// this instance.
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		ShouldRenderContentHandler listA = (ShouldRenderContentHandler)a;
		ShouldRenderContentHandler listB = (ShouldRenderContentHandler)b;

		ShouldRenderContentHandler nL = new ShouldRenderContentHandler() {
			// A combined handler calls every handler in list order and returns only the last one's result,
			// or false when the list is empty.
			public boolean invoke(AxisRenderingParametersBase p1, double p2)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				// Each call overwrites ___ret, so handlers answering true and then false give
				// false.
				___ret = ((ShouldRenderContentHandler)this.getDelegateList().get(i)).invoke(p1, p2);
			}

			return ___ret;
		}
		};

		// nL is built before its list is filled, which works because its invoke reads the list
		// only when called.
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
		ShouldRenderContentHandler listA = (ShouldRenderContentHandler)a;
		ShouldRenderContentHandler listB = (ShouldRenderContentHandler)b;

		ShouldRenderContentHandler nL = new ShouldRenderContentHandler() {
			public boolean invoke(AxisRenderingParametersBase p1, double p2)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((ShouldRenderContentHandler)this.getDelegateList().get(i)).invoke(p1, p2);
			}

			return ___ret;
		}
		};

		FunctionDelegate.removeLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		// When the source handler's list is empty, the removal returns null rather than a handler
		// with nothing to call.
		if (listA.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	public abstract boolean invoke(AxisRenderingParametersBase p1, double p2);
}
