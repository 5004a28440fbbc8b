/*
 * A delegate type that maps a BezierPoint to an int. Combining or removing delegates builds a new
 * instance whose list, filled by combineLists or removeLists, is invoked in order, and only the
 * last call's result is returned, or 0 when the list is empty.
 */
package com.lorvotor.controls;

abstract class BezierPointComparison extends FunctionDelegate
{
	public abstract int invoke(BezierPoint p1);

	public BezierPointComparison()
	{
	}

	public BezierPointComparison(Object target, String methodName)
	{
		super(target, methodName);
	}

	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		final BezierPointComparison first = (BezierPointComparison)a;
		final BezierPointComparison second = (BezierPointComparison)b;
		// Every delegate in the combined list runs, but the earlier results are overwritten, so
		// the caller sees only the last one.
		BezierPointComparison combined = new BezierPointComparison() {
			public int invoke(BezierPoint p1)
			{
				int result = 0;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					result = ((BezierPointComparison)getDelegateList().get(i)).invoke(p1);
				}
				return result;
			}
		};
		combineLists(combined, first, second);
		return combined;
	}

	public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticRemoveCore(a, b);
	}

	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		final BezierPointComparison original = (BezierPointComparison)a;
		final BezierPointComparison toRemove = (BezierPointComparison)b;
		// The list is built by removeLists from the original minus toRemove, and it is invoked in
		// the same last-result-wins way as a combined delegate.
		BezierPointComparison result = new BezierPointComparison() {
			public int invoke(BezierPoint p1)
			{
				int result = 0;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					result = ((BezierPointComparison)getDelegateList().get(i)).invoke(p1);
				}
				return result;
			}
		};
		removeLists(result, original, toRemove);
		// Null is returned when the resulting delegate list is empty.
		if (result.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}
}
