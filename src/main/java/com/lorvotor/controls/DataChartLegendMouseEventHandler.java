/*
 * Multicast delegate for legend mouse events carrying ChartLegendMouseEventArgs; combining or
 * removing handlers yields a fresh anonymous instance that forwards each call to every handler in
 * its delegate list, first to last. That list is filled by the inherited combineLists and
 * removeLists helpers.
 */
package com.lorvotor.controls;

/*package*/ abstract class DataChartLegendMouseEventHandler extends FunctionDelegate
{
	public DataChartLegendMouseEventHandler()
	{
	}

	public DataChartLegendMouseEventHandler(Object context, String method)
	{
		super(context, method);
	}

	public abstract void invoke(Object sender, ChartLegendMouseEventArgs e);

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// A null operand passes these casts, but any non-null handler of another type raises
		// ClassCastException here.
		final DataChartLegendMouseEventHandler da = (DataChartLegendMouseEventHandler)a;
		final DataChartLegendMouseEventHandler db = (DataChartLegendMouseEventHandler)b;
		DataChartLegendMouseEventHandler result = new DataChartLegendMouseEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartLegendMouseEventArgs e)
			{
				// With no handler in the list, the call does nothing.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartLegendMouseEventHandler)getDelegateList().get(i))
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
		final DataChartLegendMouseEventHandler da = (DataChartLegendMouseEventHandler)a;
		final DataChartLegendMouseEventHandler db = (DataChartLegendMouseEventHandler)b;
		DataChartLegendMouseEventHandler result = new DataChartLegendMouseEventHandler()
		{
			@Override
			public void invoke(Object sender, ChartLegendMouseEventArgs e)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartLegendMouseEventHandler)getDelegateList().get(i))
						.invoke(sender, e);
				}
			}
		};
		removeLists(result, da, db);
		// Returns null once da holds no delegates after removeLists, so callers must treat the
		// result of a removal as possibly null.
		if (da.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}
}
