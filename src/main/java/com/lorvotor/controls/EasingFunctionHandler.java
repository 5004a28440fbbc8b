/*
 * Makes double-to-double easing callbacks combinable into multicast handlers. combineCore and
 * removeCore hand off to static helpers. Each helper builds an anonymous handler and passes it,
 * with both operands, to FunctionDelegate's list helpers. The combined handler's invoke runs every
 * listed handler on the same input and returns only the last result.
 */
package com.lorvotor.controls;

abstract class EasingFunctionHandler extends FunctionDelegate
{
	public EasingFunctionHandler()	{
	}

	public EasingFunctionHandler(Object obj, String funcPtr)	{
		super(obj, funcPtr);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both operands must be EasingFunctionHandler instances; any other FunctionDelegate makes
		// these casts throw ClassCastException.
		EasingFunctionHandler listA = (EasingFunctionHandler)a;
		EasingFunctionHandler listB = (EasingFunctionHandler)b;

		EasingFunctionHandler nL = new EasingFunctionHandler() {
			public double invoke(double p0)
		{
			double ___ret = 0;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				// Each call overwrites ___ret, so handlers returning 0.2 then 0.7 give 0.7, and an
				// empty list gives 0.
				___ret = ((EasingFunctionHandler)this.getDelegateList().get(i)).invoke(p0);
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
		EasingFunctionHandler listA = (EasingFunctionHandler)a;
		EasingFunctionHandler listB = (EasingFunctionHandler)b;

		EasingFunctionHandler nL = new EasingFunctionHandler() {
			public double invoke(double p0)
		{
			double ___ret = 0;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((EasingFunctionHandler)this.getDelegateList().get(i)).invoke(p0);
			}

			return ___ret;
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
	 * Concrete handlers supply this; the combined handlers above implement it by looping over
	 * their delegate list.
	 */
	public abstract double invoke(double p0);
}
