/*
 * Lets several checks of whether an axis renders for a window and viewport act as one delegate.
 * combineCore and removeCore each create a fresh anonymous handler, let FunctionDelegate fill its
 * delegate list from the two operands, and return it. The returned handler's invoke walks that
 * list at call time.
 */
package com.lorvotor.controls;

/**
 * Decides whether an axis renders for the given window and viewport.
 */
abstract class ShouldRenderHandler extends FunctionDelegate
{
	public ShouldRenderHandler()	{
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		ShouldRenderHandler listA = (ShouldRenderHandler)a;
		ShouldRenderHandler listB = (ShouldRenderHandler)b;

		ShouldRenderHandler nL = new ShouldRenderHandler() {
			// A combined handler calls every handler in list order and returns only the last one's result,
			// or false when the list is empty.
			public boolean invoke(Rect window, Rect viewport)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				// Only the last handler decides: if the first returns false and the second true,
				// the result is true.
				___ret = ((ShouldRenderHandler)this.getDelegateList().get(i)).invoke(window, viewport);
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
		// Like combineCore, goes through a static helper so the new handler holds no reference to
		// this instance.
		return staticRemoveCore(source, value);
	}

	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		ShouldRenderHandler listA = (ShouldRenderHandler)a;
		ShouldRenderHandler listB = (ShouldRenderHandler)b;

		ShouldRenderHandler nL = new ShouldRenderHandler() {
			// Invokes the handlers left after removal in the same way as a combined handler does.
			public boolean invoke(Rect window, Rect viewport)
		{
			boolean ___ret = false;

			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				___ret = ((ShouldRenderHandler)this.getDelegateList().get(i)).invoke(window, viewport);
			}

			return ___ret;
		}
		};

		FunctionDelegate.removeLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		// When the source handler's list is empty, the caller gets null and no handler is left to
		// call.
		if (listA.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	public abstract boolean invoke(Rect window, Rect viewport);
}
