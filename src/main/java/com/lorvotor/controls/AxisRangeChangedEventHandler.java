/*
 * Multicast delegate for axis range change notifications. Combining or removing handlers builds a
 * new anonymous instance whose invoke calls each handler in its delegate list in turn, with the
 * same sender and event args. combineCore and removeCore pass to static helpers that fill that
 * list through combineLists or removeLists.
 */
package com.lorvotor.controls;

/** 
 Handles an axis range change.
 @param sender The axis instance raising the event.
 @param e Event arguments indicating previous range and new range.
*/
abstract class AxisRangeChangedEventHandler extends FunctionDelegate
{
	public AxisRangeChangedEventHandler()
	{
	}
	public AxisRangeChangedEventHandler(Object target, String method)
	{
		super(target, method);
	}
    @Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		AxisRangeChangedEventHandler dtA = (AxisRangeChangedEventHandler)a;
		AxisRangeChangedEventHandler dtB = (AxisRangeChangedEventHandler)b;
		// The anonymous instance has no target of its own, so it forwards only to the handlers
		// that combineLists puts in its list below.
		AxisRangeChangedEventHandler del = new AxisRangeChangedEventHandler()
			{
				@Override
				public void invoke(Object sender, AxisRangeChangedEventArgs e)
				{
					// Handlers run in list order, and an exception from one stops the rest from
					// running.
					for (int i = 0; i < getDelegateList().size(); i++)
					{
						((AxisRangeChangedEventHandler)getDelegateList().get(i)).invoke(sender, e);
					}
				}
								
			};
		// The casts above fail for a delegate of another type before any list is built.
		AxisRangeChangedEventHandler.combineLists(del, dtA, dtB);
		return del;
	}

    @Override
	public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
	{
		return staticRemoveCore(source, value);
	}
	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		AxisRangeChangedEventHandler dtA = (AxisRangeChangedEventHandler)a;
		AxisRangeChangedEventHandler dtB = (AxisRangeChangedEventHandler)b;
		AxisRangeChangedEventHandler del = new AxisRangeChangedEventHandler()
			{
				@Override
				public void invoke(Object sender, AxisRangeChangedEventArgs e)
				{
					for (int i = 0; i < getDelegateList().size(); i++)
					{
						((AxisRangeChangedEventHandler)getDelegateList().get(i)).invoke(sender, e);
					}
				}
								
			};
		AxisRangeChangedEventHandler.removeLists(del, dtA, dtB);
		if (dtA.getDelegateList().size() < 1)
		{
			return null;
		}
		else
		{
			return del;
		}

	}

	/**
	 * Each concrete handler supplies this, and it returns nothing, so the multicast loop keeps no
	 * result.
	 */
	public abstract void invoke(Object sender, AxisRangeChangedEventArgs e);

}
