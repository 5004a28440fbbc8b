/*
 * Computes the indicator lazily from two exponential moving averages of the close column. The two
 * averages come from the supporting calculations' EMA strategy, one with the short period and one
 * with the long period. provideStream pairs the two averages item by item. calculateIndicator
 * drains that stream into the indicator column starting at row 0.
 */
package com.lorvotor.controls;

/**
 * Moving average convergence/divergence: the exponential moving average of the close over the
 * short period minus that over the long period. The signal line, over the signal period, is the
 * trend line.
 */
class MovingAverageConvergenceDivergenceIndicatorStrategy extends StreamingIndicatorCalculationStrategy
{
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// The column names the result depends on: the close column plus whatever the EMA
		// calculation itself is based on.
		List__1<String> list = new List__1<String>(new TypeInfo(String.class));
		list.add("CloseColumn");
		list.addRange(supportingCalculations.getEMA().getBasedOn());
		return list;
	}

	/**
	 * Yields one difference per close value; for example short 12 and long 26 give EMA12 - EMA26.
	 */
	@Override
	public IEnumerable__1<Double> provideStream(final FinancialCalculationDataSource dataSource, final FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
		{
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			public IEnumerator__1<Double> getEnumerator()
			{
				// Both averages are re-created on each getEnumerator call, so every enumeration
				// starts again from the first close value.
				final IEnumerator__1<Double> shortAverage = supportingCalculations.getEMA().getStrategy().invoke(dataSource.getCloseColumn(), dataSource.getShortPeriod()).getEnumerator();
				final IEnumerator__1<Double> longAverage = supportingCalculations.getEMA().getStrategy().invoke(dataSource.getCloseColumn(), dataSource.getLongPeriod()).getEnumerator();
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
				{
					private Double current;

					public Double getCurrent()
					{
						return current;
					}

					public Object getCurrentObject()
					{
						return current;
					}

					public boolean moveNext()
					{
						// The stream ends with the shorter average. Because of the short-circuit,
						// the long one is not advanced once the short one has ended.
						if (!shortAverage.moveNext() || !longAverage.moveNext())
						{
							return false;
						}
						// The raw difference goes through MakeSafe; for example, a short EMA of
						// 10.5 and a long EMA of 10.2 give 0.3 before MakeSafe.
						current = supportingCalculations.getMakeSafe().invoke(shortAverage.getCurrent() - longAverage.getCurrent());
						return true;
					}
				};
			}
		};
	}

	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IEnumerator__1<Double> enumerator = this.provideStream(dataSource, supportingCalculations).getEnumerator();
		// i is the row written next, so row i gets the i-th difference.
		int i = 0;
		while (enumerator.moveNext())
		{
			dataSource.getIndicatorColumn().setItem(i, enumerator.getCurrent());
			i++;
		}
		// Returns true once the stream is exhausted.
		return true;
	}
}
