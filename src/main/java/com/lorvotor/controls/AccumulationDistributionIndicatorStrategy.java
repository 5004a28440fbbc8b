/*
 * Computes the accumulation/distribution line from the close, low, high and volume columns as a
 * lazily produced stream of running totals, which calculateIndicator drains into the indicator
 * column. The stream's enumerator is a hand-written state machine. Its loop variables live in a
 * closure object created for each enumeration, so every enumeration restarts the running total
 * from zero. It produces only as many rows as the shortest of the five columns holds.
 */
package com.lorvotor.controls;

class AccumulationDistributionIndicatorStrategy extends StreamingIndicatorCalculationStrategy
{
	public AccumulationDistributionIndicatorStrategy()
	{
	}

	/**
	 * Names the four input columns the calculation reads; a new list is built on each call.
	 */
	public IList__1<String> basedOn(final FinancialCalculationDataSource dataSource, final FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> ret = new List__1<String>(new TypeInfo(String.class));
		ret.add("CloseColumn");
		ret.add("LowColumn");
		ret.add("HighColumn");
		ret.add("VolumeColumn");

		return ret;
	}

	/**
	 * Writes the n-th streamed value into row n of the indicator column, which the stream never
	 * overruns because its count is capped by that column; returns true whatever the data.
	 */
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, final FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IEnumerable__1<Double> stream = this.provideStream(dataSource, supportingCalculations);
		IEnumerator__1<Double> enumerator = stream.getEnumerator();
		int i = 0;
		while (enumerator.moveNext())
		{
			double d = enumerator.getCurrent().doubleValue();
			dataSource.getIndicatorColumn().setItem(i, d);
			i++;
		}

		return true;
	}

	public IEnumerable__1<Double> provideStream(final FinancialCalculationDataSource dataSource, final FinancialCalculationSupportingCalculations supportingCalculations)
	{
		final class ProvideStreamClosure
		{
			public FinancialCalculationDataSource dataSource;
			public double ad;
			public double min;
			public double max;
			public int indicatorCount;
			public int closeCount;
			public int lowCount;
			public int highCount;
			public int volumeCount;
			public int count;
			public int i;
			public double C;
			public double L;
			public double H;
			public double V;
			public double CLV;
			public FinancialCalculationSupportingCalculations supportingCalculations;
		}

		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			public IEnumerator__1<Double> getEnumerator()
			{
				// A new closure per call keeps separate enumerations of the same stream from
				// sharing the row index or the running total.
				final ProvideStreamClosure closure = new ProvideStreamClosure();
				closure.dataSource = dataSource;
				closure.supportingCalculations = supportingCalculations;

				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) {
					public Double current;
					public int state = 0;

					public Object getCurrentObject()
					{
						return current;
					}

					public Double getCurrent()
					{
						return current;
					}

					public boolean moveNext()
					{
						while (true)
						{
							switch (state)
							{
								case 0:
								closure.ad = 0;

								closure.min = Double.POSITIVE_INFINITY;
								closure.max = Double.NEGATIVE_INFINITY;

								// A missing column counts as length zero, which makes count zero
								// and the stream empty, so state 2 never reads a null column.
								closure.indicatorCount = closure.dataSource.getIndicatorColumn() != null ? closure.dataSource.getIndicatorColumn().getCount() : 0;
								closure.closeCount = closure.dataSource.getCloseColumn() != null ? closure.dataSource.getCloseColumn().getCount() : 0;
								closure.lowCount = closure.dataSource.getLowColumn() != null ? closure.dataSource.getLowColumn().getCount() : 0;
								closure.highCount = closure.dataSource.getHighColumn() != null ? closure.dataSource.getHighColumn().getCount() : 0;
								closure.volumeCount = closure.dataSource.getVolumeColumn() != null ? closure.dataSource.getVolumeColumn().getCount() : 0;
								// For example, indicator 10, close 10, low 8, high 10 and volume
								// 10 rows give count 8.
								closure.count = Math.min(closure.indicatorCount, Math.min(closure.closeCount, Math.min(closure.lowCount, Math.min(closure.highCount, closure.volumeCount))));
								state = 1;
								break;

								case 1:
								closure.i = 0;
								state = 5;
								break;

								case 2:
								closure.C = (double)closure.dataSource.getCloseColumn().getItem(closure.i);
								closure.L = (double)closure.dataSource.getLowColumn().getItem(closure.i);
								closure.H = (double)closure.dataSource.getHighColumn().getItem(closure.i);
								closure.V = (double)closure.dataSource.getVolumeColumn().getItem(closure.i);

								// Close location value: with C=12, L=10 and H=15 it is
								// ((12-10)-(15-12))/(15-10) = -0.2, and with volume 100 the term
								// passed to getMakeSafe below is -20; when H equals L the division
								// is by zero.
								closure.CLV = ((closure.C - closure.L) - (closure.H - closure.C)) / (closure.H - closure.L);
								closure.ad += closure.supportingCalculations.getMakeSafe().invoke(closure.CLV * closure.V);

								closure.min = Math.min(closure.min, closure.ad);
								closure.max = Math.max(closure.max, closure.ad);

								// Returning here suspends the loop; the next moveNext passes
								// through states 3 and 4, which advance the row index before state
								// 5 tests it.
								current = closure.ad;
								state = 3;
								return true;

								case 3:
								state = 4;
								break;

								case 4:
								closure.i++;
								state = 5;
								break;

								case 5:
								if (closure.i < closure.count)
								{
									state = 2;
									break;
								}
								state = 6;
								break;

								case 6:
								// State -2 falls to the default branch, so after the last row
								// every further moveNext call returns false.
								state = -2;
								break;

								default:
								return false;
							}
						}
					}
				};
			}
		};
	}
}
