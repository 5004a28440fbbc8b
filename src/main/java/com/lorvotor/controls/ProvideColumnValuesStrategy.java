package com.lorvotor.controls;

/**
 * Delegate type that computes a sequence of doubles from a FinancialCalculationDataSource; several
 * can be combined into one multicast delegate.
 */
abstract class ProvideColumnValuesStrategy extends FunctionDelegate
{
	public ProvideColumnValuesStrategy ()
	{
	}

	public ProvideColumnValuesStrategy (Object pThis, String pMethod)
	{
		super(pThis, pMethod);
	}

	public abstract IEnumerable__1<Double> invoke (FinancialCalculationDataSource calc);

	/// <summary>
	/// Combines the two delegates into a new multicast delegate.
	/// </summary>
	public FunctionDelegate combineCore (FunctionDelegate source, FunctionDelegate del)
	{
		return staticCombineCore(source, del);
	}
	/// <summary>
	/// Builds a multicast delegate whose invocation returns the result of the last delegate in its list.
	/// </summary>

	private static FunctionDelegate staticCombineCore (FunctionDelegate source, FunctionDelegate del)
	{
		// Both casts throw ClassCastException unless each argument is a
		// ProvideColumnValuesStrategy.
		final ProvideColumnValuesStrategy _source = (ProvideColumnValuesStrategy)source;
		final ProvideColumnValuesStrategy _del = (ProvideColumnValuesStrategy)del;

		ProvideColumnValuesStrategy _multiDel = new ProvideColumnValuesStrategy(){ public IEnumerable__1<Double> invoke (FinancialCalculationDataSource calc)
		{
			IEnumerable__1<Double> intermediate = null;
			// Every delegate in the list runs, in list order, against the same calc, but only the
			// last result is kept; an empty list returns null.
			for (int _i = 0; _i < getDelegateList().size(); _i++)
			{
				ProvideColumnValuesStrategy _inv = (ProvideColumnValuesStrategy)getDelegateList().get(_i);
				intermediate = _inv.invoke(calc);
			}
			return intermediate;

		}
		};
		ProvideColumnValuesStrategy.combineLists(_multiDel, _source, _del);
		return _multiDel;
	}
	/// <summary>
	/// Removes a delegate, producing a new multicast delegate.
	/// </summary>
	public FunctionDelegate removeCore (FunctionDelegate source, FunctionDelegate del)
	{
		return staticRemoveCore(source, del);
	}
	/// <summary>
	/// Builds a multicast delegate without the removed delegate; returns null when the source list is empty.
	/// </summary>

	private static FunctionDelegate staticRemoveCore (FunctionDelegate source, FunctionDelegate del)
	{
		final ProvideColumnValuesStrategy _source = (ProvideColumnValuesStrategy)source;
		final ProvideColumnValuesStrategy _del = (ProvideColumnValuesStrategy)del;

		ProvideColumnValuesStrategy _multiDel = new ProvideColumnValuesStrategy(){ public IEnumerable__1<Double> invoke (FinancialCalculationDataSource calc)
		{
			IEnumerable__1<Double> intermediate = null;
			for (int _i = 0; _i < getDelegateList().size(); _i++)
			{
				ProvideColumnValuesStrategy _inv = (ProvideColumnValuesStrategy)getDelegateList().get(_i);
				intermediate = _inv.invoke(calc);
			}
			return intermediate;

		}
		};
		ProvideColumnValuesStrategy.removeLists(_multiDel, _source, _del);
		if (_source.getDelegateList().size() < 1)
		{
			return null;
		}
		else
		{
			return _multiDel;
		}
	}
}
