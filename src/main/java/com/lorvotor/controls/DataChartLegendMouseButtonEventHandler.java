/*
 * Multicast delegate for legend mouse-button events: combineCore and removeCore each build a new
 * anonymous handler whose invoke calls every entry of its delegate list, in index order, with the
 * same sender and args. Entries are placed in that list by the inherited combineLists and
 * removeLists helpers.
 */
package com.lorvotor.controls;

/*package*/ abstract class DataChartLegendMouseButtonEventHandler extends FunctionDelegate
{
	public DataChartLegendMouseButtonEventHandler()
	{
	}

	public DataChartLegendMouseButtonEventHandler(Object context, String method)
	{
		super(context, method);
	}

	public abstract void invoke(Object sender, DataChartLegendMouseButtonEventArgs e);

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Both casts throw ClassCastException if either operand is a non-null delegate of another
		// handler type.
		final DataChartLegendMouseButtonEventHandler da = (DataChartLegendMouseButtonEventHandler)a;
		final DataChartLegendMouseButtonEventHandler db = (DataChartLegendMouseButtonEventHandler)b;
		DataChartLegendMouseButtonEventHandler result = new DataChartLegendMouseButtonEventHandler()
		{
			@Override
			public void invoke(Object sender, DataChartLegendMouseButtonEventArgs e)
			{
				// The list size is reread on each pass, so dispatch follows the list as it stands
				// at that moment.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartLegendMouseButtonEventHandler)getDelegateList().get(i))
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
		final DataChartLegendMouseButtonEventHandler da = (DataChartLegendMouseButtonEventHandler)a;
		final DataChartLegendMouseButtonEventHandler db = (DataChartLegendMouseButtonEventHandler)b;
		DataChartLegendMouseButtonEventHandler result = new DataChartLegendMouseButtonEventHandler()
		{
			@Override
			public void invoke(Object sender, DataChartLegendMouseButtonEventArgs e)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartLegendMouseButtonEventHandler)getDelegateList().get(i))
						.invoke(sender, e);
				}
			}
		};
		removeLists(result, da, db);
		// The null return is decided by da's list after removeLists has run, not by the
		// composite's own list.
		if (da.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}
}
