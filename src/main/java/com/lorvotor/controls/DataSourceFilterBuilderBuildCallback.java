/*
 * Multicast callback that builds a FilterExpression from a FilterFactory. combineCore and
 * removeCore return a new anonymous callback whose invoke calls each delegate in its list with the
 * same factory, in index order, and returns only the last one's expression.
 */
package com.lorvotor.controls;

public abstract class DataSourceFilterBuilderBuildCallback extends FunctionDelegate
{
	public DataSourceFilterBuilderBuildCallback()
	{
	}

	public DataSourceFilterBuilderBuildCallback(Object context, String method)
	{
		super(context, method);
	}

	public abstract FilterExpression invoke(FilterFactory fact);

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		// Operands of any other delegate type fail these casts with ClassCastException.
		final DataSourceFilterBuilderBuildCallback da = (DataSourceFilterBuilderBuildCallback)a;
		final DataSourceFilterBuilderBuildCallback db = (DataSourceFilterBuilderBuildCallback)b;
		DataSourceFilterBuilderBuildCallback result = new DataSourceFilterBuilderBuildCallback()
		{
			@Override
			public FilterExpression invoke(FilterFactory fact)
			{
				// Starts at null, so a composite with an empty list returns null.
				FilterExpression result = null;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					// Each call overwrites result, so expressions from earlier delegates are
					// discarded; with three delegates, the third one's expression is returned.
					result = ((DataSourceFilterBuilderBuildCallback)getDelegateList().get(i))
						.invoke(fact);
				}
				return result;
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
		final DataSourceFilterBuilderBuildCallback da = (DataSourceFilterBuilderBuildCallback)a;
		final DataSourceFilterBuilderBuildCallback db = (DataSourceFilterBuilderBuildCallback)b;
		DataSourceFilterBuilderBuildCallback result = new DataSourceFilterBuilderBuildCallback()
		{
			@Override
			public FilterExpression invoke(FilterFactory fact)
			{
				FilterExpression result = null;
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					result = ((DataSourceFilterBuilderBuildCallback)getDelegateList().get(i))
						.invoke(fact);
				}
				return result;
			}
		};
		removeLists(result, da, db);
		// Like the combine path, but yields null when da has no delegates left after removeLists.
		if (da.getDelegateList().size() < 1)
		{
			return null;
		}
		return result;
	}
}
