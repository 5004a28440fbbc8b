/*
 * Multicast delegate for chart mouse events with ChartMouseEventArgs: a combined or reduced
 * handler is a new anonymous instance whose invoke passes the sender and args to every delegate in
 * its list in index order, as assembled by combineLists or removeLists.
 */
package com.lorvotor.controls;

/*package*/ abstract class DataChartMouseEventHandler extends FunctionDelegate
{
	public DataChartMouseEventHandler()
	{
	}

	public DataChartMouseEventHandler(Object context, String method)
	{
		super(context, method);
	}

	/**
	 * Implemented by each concrete handler; the composites below implement it by looping over
	 * their delegate list.
	 */
	public abstract void invoke(Object sender, ChartMouseEventArgs e);

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		final DataChartMouseEventHandler da = (DataChartMouseEventHandler)a;
		final DataChartMouseEventHandler db = (DataChartMouseEventHandler)b;
		DataChartMouseEventHandler result = new DataChartMouseEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartMouseEventArgs e)
			{
				// An exception from one delegate ends the loop, so later delegates in the list are
				// not called.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartMouseEventHandler)getDelegateList().get(i))
						.invoke(sender, e);
				}
			}
		};
		combineLists(result, da, db);
		return result;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticRemoveCore(a, b);
	}
	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		final DataChartMouseEventHandler da = (DataChartMouseEventHandler)a;
		final DataChartMouseEventHandler db = (DataChartMouseEventHandler)b;
		DataChartMouseEventHandler result = new DataChartMouseEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartMouseEventArgs e)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartMouseEventHandler)getDelegateList().get(i))
						.invoke(sender, e);
				}
			}
		};
		removeLists(result, da, db);
		// Null here stands for an empty handler set, judged on da after removal.
		if (da.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}
}
