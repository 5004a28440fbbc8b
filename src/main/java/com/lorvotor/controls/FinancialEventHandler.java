/*
 * Multicast handler for financial events. Combining or removing handlers builds a new anonymous
 * handler whose list comes from combineLists or removeLists. Its invoke calls each listed handler
 * in list order with the same sender and arguments.
 */
package com.lorvotor.controls;

abstract class FinancialEventHandler extends FunctionDelegate
{
	public FinancialEventHandler()
	{
	}

	public FinancialEventHandler(Object target, String methodName)
	{
		super(target, methodName);
	}

	public abstract void invoke(Object sender, FinancialEventArgs args);
	
	@Override
	public FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticCombineCore(a, b);
	}
	
	private static FunctionDelegate staticCombineCore(FunctionDelegate a, FunctionDelegate b)
	{
		final FinancialEventHandler delegateA = (FinancialEventHandler)a;
		final FinancialEventHandler delegateB = (FinancialEventHandler)b;
		// The combined handler is new, and a and b are only read to fill its list.
		FinancialEventHandler delegate = new FinancialEventHandler()
		{
			@Override
			public void invoke(Object sender, FinancialEventArgs args)
			{
				// The list is re-read each time invoke runs, and handlers run in their list order.
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((FinancialEventHandler)this.getDelegateList().get(i)).invoke(sender, args);
				}
			}
		};
		combineLists(delegate, delegateA, delegateB);
		return delegate;
	}
	
	@Override
	public FunctionDelegate removeCore(FunctionDelegate a, FunctionDelegate b)
	{
		return staticRemoveCore(a, b);
	}
	
	/**
	 * Null is returned when the new handler's list is empty after removal, so callers see that no
	 * handler remains.
	 */
	private static FunctionDelegate staticRemoveCore(FunctionDelegate a, FunctionDelegate b)
	{
		final FinancialEventHandler delegateA = (FinancialEventHandler)a;
		final FinancialEventHandler delegateB = (FinancialEventHandler)b;
		FinancialEventHandler delegate = new FinancialEventHandler()
		{
			@Override
			public void invoke(Object sender, FinancialEventArgs args)
			{
				for (int i = 0; i < this.getDelegateList().size(); i++)
				{
					((FinancialEventHandler)this.getDelegateList().get(i)).invoke(sender, args);
				}
			}
		};
		// removeLists gives the new handler what remains of a's list after b is taken out.
		removeLists(delegate, delegateA, delegateB);
		if (delegate.getDelegateList().size() < 1)
		{
			return null;
		}
		return delegate;
	}
}
