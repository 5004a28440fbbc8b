/*
 * Makes data source callbacks combinable into one multicast callback. combineCore and removeCore
 * each build an anonymous callback whose invoke runs its list of delegates in order. combineLists
 * or removeLists then fill that list from the two operands.
 */
package com.lorvotor.controls;

/**
 * Work handed to a DataSourceExecutionContext.
 */
public abstract class DataSourceExecutionContextExecuteCallback extends FunctionDelegate
{
	public DataSourceExecutionContextExecuteCallback()
	{
	}

	/**
	 * Passes the target object and method name to FunctionDelegate. invoke stays abstract, so a
	 * subclass still supplies the body.
	 */
	public DataSourceExecutionContextExecuteCallback(Object context, String method)
	{
		super(context, method);
	}

	public abstract void invoke();

	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		DataSourceExecutionContextExecuteCallback result = new DataSourceExecutionContextExecuteCallback()
		{
			@Override
			public void invoke()
			{
				// Every delegate runs, in list order.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataSourceExecutionContextExecuteCallback)getDelegateList().get(i)).invoke();
				}
			}
		};
		combineLists(result, a, b);
		return result;
	}

	@Override
	public FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value)
	{
		DataSourceExecutionContextExecuteCallback result = new DataSourceExecutionContextExecuteCallback()
		{
			@Override
			public void invoke()
			{
				// This is the same in-order loop as the combined callback, run over the delegates
				// left after removal.
				for (int i = 0; i < getDelegateList().size(); i++)
				{
					((DataSourceExecutionContextExecuteCallback)getDelegateList().get(i)).invoke();
				}
			}
		};
		removeLists(result, source, value);
		// If removal leaves no delegates, the result is null rather than an empty callback that
		// would do nothing when invoked.
		return result.getDelegateList().size() < 1 ? null : result;
	}
}
