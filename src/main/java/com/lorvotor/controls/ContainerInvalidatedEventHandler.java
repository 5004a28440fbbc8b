/*
 * Multicast handler that ComponentContainer calls with the renderer of a redraw, through
 * raiseInvalidated and raiseAfterInvalidated. Combining builds a new anonymous handler whose list
 * combineLists fills from both inputs. Removal builds one through removeLists. Each combined
 * handler forwards the renderer to every entry in its list.
 */
package com.lorvotor.controls;

/**
 * Raised by a component container around a redraw, with the renderer of the redraw.
 */
abstract class ContainerInvalidatedEventHandler extends FunctionDelegate
{
	public ContainerInvalidatedEventHandler()	{
	}

	public ContainerInvalidatedEventHandler(Object obj, String funcPtr)	{
		super(obj, funcPtr);
	}

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}

	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both inputs must be of this type, or the cast throws ClassCastException.
		ContainerInvalidatedEventHandler listA = (ContainerInvalidatedEventHandler)a;
		ContainerInvalidatedEventHandler listB = (ContainerInvalidatedEventHandler)b;

		// The new handler starts empty; combineLists below gives it the merged list it loops over.
		ContainerInvalidatedEventHandler nL = new ContainerInvalidatedEventHandler() {
			// A combined handler calls every handler in list order.
			public void invoke(IRenderer renderer)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((ContainerInvalidatedEventHandler)this.getDelegateList().get(i)).invoke(renderer);
			}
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
		ContainerInvalidatedEventHandler listA = (ContainerInvalidatedEventHandler)a;
		ContainerInvalidatedEventHandler listB = (ContainerInvalidatedEventHandler)b;

		// This handler gets its list from removeLists below and dispatches like a combined one.
		ContainerInvalidatedEventHandler nL = new ContainerInvalidatedEventHandler() {
			public void invoke(IRenderer renderer)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((ContainerInvalidatedEventHandler)this.getDelegateList().get(i)).invoke(renderer);
			}
		}
		};

		FunctionDelegate.removeLists(nL, (FunctionDelegate)listA, (FunctionDelegate)listB);
		// Returns null when listA holds no handlers, instead of an empty combined handler.
		if (listA.getDelegateList().size() < 1)
		{
			return null;
		}

		return nL;
	}

	/**
	 * ComponentContainer calls this only when a handler has been set, so a null field raises
	 * nothing.
	 */
	public abstract void invoke(IRenderer renderer);
}
