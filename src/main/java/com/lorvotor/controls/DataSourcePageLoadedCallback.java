package com.lorvotor.controls;

/**
 * Called by a virtual provider with each loaded page, the full item count now known and the page
 * size the provider actually used.
 */
public abstract class DataSourcePageLoadedCallback extends FunctionDelegate
{
	public DataSourcePageLoadedCallback()
	{
	}

	public DataSourcePageLoadedCallback(Object context, String method)
	{
		super(context, method);
	}

	public abstract void invoke(DataSourcePage page, int currentFullCount, int actualPageSize);

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		DataSourcePageLoadedCallback result = new DataSourcePageLoadedCallback()
		{
			@Override
			public void invoke(DataSourcePage page, int currentFullCount, int actualPageSize)
			{
				// Every delegate gets the same page, in list order.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataSourcePageLoadedCallback)getDelegateList().get(i)).invoke(page, currentFullCount, actualPageSize);
				}
			}
		};
		combineLists(result, a, b);
		return result;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
	{
		DataSourcePageLoadedCallback result = new DataSourcePageLoadedCallback()
		{
			@Override
			public void invoke(DataSourcePage page, int currentFullCount, int actualPageSize)
			{
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataSourcePageLoadedCallback)getDelegateList().get(i)).invoke(page, currentFullCount, actualPageSize);
				}
			}
		};
		removeLists(result, source, value);
		return result.getDelegateList().size() < 1 ? null : result;
	}
}
