/*
 * Multicast handler that ComponentContainer.raiseSizeChanged calls with the container's new width
 * and height. Combining builds a new anonymous handler whose list combineLists fills from both
 * inputs. Removal builds one through removeLists. Each combined handler forwards both dimensions
 * to every entry in its list.
 */
package com.lorvotor.controls;

/**
 * Raised by a component container when its size changes.
 */
abstract class ContainerSizeChangedEventHandler extends FunctionDelegate
{
	public ContainerSizeChangedEventHandler()	{
	}

	public ContainerSizeChangedEventHandler(Object obj, String funcPtr)	{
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
		ContainerSizeChangedEventHandler listA = (ContainerSizeChangedEventHandler)a;
		ContainerSizeChangedEventHandler listB = (ContainerSizeChangedEventHandler)b;

		// The new handler starts empty; combineLists below gives it the merged list it loops over.
		ContainerSizeChangedEventHandler nL = new ContainerSizeChangedEventHandler() {
			// A combined handler calls every handler in list order.
			public void invoke(double width, double height)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((ContainerSizeChangedEventHandler)this.getDelegateList().get(i)).invoke(width, height);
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
		ContainerSizeChangedEventHandler listA = (ContainerSizeChangedEventHandler)a;
		ContainerSizeChangedEventHandler listB = (ContainerSizeChangedEventHandler)b;

		// This handler gets its list from removeLists below and dispatches like a combined one.
		ContainerSizeChangedEventHandler nL = new ContainerSizeChangedEventHandler() {
			public void invoke(double width, double height)
		{
			for (int i = 0; i < this.getDelegateList().size(); i++)
			{
				((ContainerSizeChangedEventHandler)this.getDelegateList().get(i)).invoke(width, height);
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
	 * Receives the container's width and height as raiseSizeChanged passes them, and is not called
	 * when no handler is set.
	 */
	public abstract void invoke(double width, double height);
}
