/*
 * Multicast delegate for chart mouse-button events with DataChartMouseButtonEventArgs. combineCore
 * and removeCore wrap the list helpers combineLists and removeLists in a new anonymous handler,
 * and that handler's invoke fans one event out to each delegate in its list in order.
 */
package com.lorvotor.controls;

/*package*/ abstract class DataChartMouseButtonEventHandler extends FunctionDelegate
{
	public DataChartMouseButtonEventHandler()
	{
	}

	/**
	 * Hands the target object and method name to the FunctionDelegate constructor.
	 */
	public DataChartMouseButtonEventHandler(Object context, String method)
	{
		super(context, method);
	}

	public abstract void invoke(Object sender, DataChartMouseButtonEventArgs e);

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		final DataChartMouseButtonEventHandler da = (DataChartMouseButtonEventHandler)a;
		final DataChartMouseButtonEventHandler db = (DataChartMouseButtonEventHandler)b;
		DataChartMouseButtonEventHandler result = new DataChartMouseButtonEventHandler()
		{
			@Override
			public void invoke(Object sender, DataChartMouseButtonEventArgs e)
			{
				// Each entry is cast back to this handler type before the call, so the list must
				// hold only DataChartMouseButtonEventHandler instances.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartMouseButtonEventHandler)getDelegateList().get(i))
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
		final DataChartMouseButtonEventHandler da = (DataChartMouseButtonEventHandler)a;
		final DataChartMouseButtonEventHandler db = (DataChartMouseButtonEventHandler)b;
		DataChartMouseButtonEventHandler result = new DataChartMouseButtonEventHandler()
		{
			@Override
			public void invoke(Object sender, DataChartMouseButtonEventArgs e)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataChartMouseButtonEventHandler)getDelegateList().get(i))
						.invoke(sender, e);
				}
			}
		};
		removeLists(result, da, db);
		// A composite is returned only while da still has delegates after removeLists; otherwise
		// null.
		if (da.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}
}
