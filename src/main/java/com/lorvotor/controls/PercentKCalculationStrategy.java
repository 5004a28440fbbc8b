/*
 * Computes a %K-style oscillator lazily, one value per data-source row: for row i it scans the
 * current row and up to period-1 earlier rows for the highest high and lowest low, skipping NaN
 * entries, then yields (close - lowestLow) / (highestHigh - lowestLow) * 100 passed through the
 * supporting calculations' make-safe function. provideStream builds the sequence as a hand-written
 * state machine whose loop variables live in a ProvideStreamState object created fresh by each
 * getEnumerator call, so separate enumerations do not share progress. calculateIndicator drains
 * that sequence and writes each value into the indicator column at the row it came from.
 */
package com.lorvotor.controls;

class PercentKCalculationStrategy extends StreamingIndicatorCalculationStrategy
{
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		// Names the columns this strategy reads; the close column is read only when a value is
		// emitted.
		List__1<String> list__ = new List__1<String>(new TypeInfo(String.class));
		list__.add("HighColumn");
		list__.add("LowColumn");
		list__.add("CloseColumn");
		return list__;
	}

	@Override
	public IEnumerable__1<Double> provideStream(final FinancialCalculationDataSource dataSource, final FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
		{
			@Override
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			@Override
			public IEnumerator__1<Double> getEnumerator()
			{
				// A new state object per enumerator keeps two enumerations of the same stream from
				// overwriting each other's indices and extremes.
				final ProvideStreamState closure = new ProvideStreamState();
				closure.dataSource = dataSource;
				closure.supportingCalculations = supportingCalculations;
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
				{
					// Starts at 0 on construction, so the first moveNext enters the setup state;
					// the state numbers are jump labels, not a sequence.
					public int __currentState;
					public Double current;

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
							switch (__currentState)
							{
							case 0:
								// Period and the high and low columns are read once per
								// enumeration, so later changes to the data source are not seen
								// mid-stream.
								closure.period = closure.dataSource.getPeriod();
								closure.highColumn = closure.dataSource.getHighColumn();
								closure.lowColumn = closure.dataSource.getLowColumn();
								__currentState = 1;
								continue;

							case 1:
								closure.i = 0;
								__currentState = 16;
								continue; // go to 16

							case 16:

								// Row count is re-read on every pass of the outer loop.
								if (closure.i < closure.dataSource.getCount())
								{
									__currentState = 2;
									continue; // go to 2
								}
								__currentState = 17;
								continue; // go to 17

							case 2:
								// Window length is capped by the row index: with period 14, row 5
								// gives ago 5 and scans rows 5, 4, 3, 2 and 1, while row 0 gives
								// ago 0 and skips the scan entirely.
								closure.ago = Math.min(closure.period, closure.i);
								// Sentinels guarantee any real value replaces them; if every value
								// in the window is NaN or the window is empty, they survive into
								// the ratio below.
								closure.highestHigh = -Double.MAX_VALUE;
								closure.lowestLow = Double.MAX_VALUE;
								__currentState = 3;
								continue;

							case 3:
								closure.j = 0;
								__currentState = 12;
								continue; // go to 12

							case 12:

								if (closure.j < closure.ago)
								{
									__currentState = 4;
									continue; // go to 4
								}
								__currentState = 13;
								continue; // go to 13

							case 4:
								// check for NaN for floats
								__currentState = 5;
								continue; // go to 5

							case 5:

								// NaN highs are skipped rather than fed to Math.max, which would
								// otherwise turn the extreme into NaN.
								if (!(Double.isNaN(closure.highColumn.getItem(closure.i - closure.j).doubleValue())))
								{
									__currentState = 6;
									continue; // go to 6
								}
								__currentState = 7;
								continue; // go to 7

							case 6:
								closure.highestHigh = Math.max(closure.highestHigh, closure.highColumn.getItem(closure.i - closure.j).doubleValue());
								__currentState = 7;
								continue; // go to 7

							case 7:
								// check for NaN for floats
								__currentState = 8;
								continue; // go to 8

							case 8:

								if (!(Double.isNaN(closure.lowColumn.getItem(closure.i - closure.j).doubleValue())))
								{
									__currentState = 9;
									continue; // go to 9
								}
								__currentState = 10;
								continue; // go to 10

							case 9:
								closure.lowestLow = Math.min(closure.lowestLow, closure.lowColumn.getItem(closure.i - closure.j).doubleValue());
								__currentState = 10;
								continue; // go to 10

							case 10:
								__currentState = 11;
								continue;

							case 11:
								closure.j++;
								__currentState = 12;
								continue; // go to 12

							case 13:
								// When highest equals lowest the denominator is zero, so the raw
								// ratio is handed to make-safe before it becomes the current
								// value.
								current = supportingCalculations.getMakeSafe().invoke((dataSource.getCloseColumn().getItem(closure.i)- closure.lowestLow) / (closure.highestHigh - closure.lowestLow) * 100.0);
								__currentState = 14;
								// Returning here suspends the machine; state 14 resumes on the
								// next moveNext and advances to the next row.
								return true;

							case 14:
								__currentState = 15;
								continue;

							case 15:
								closure.i++;
								__currentState = 16;
								continue; // go to 16

							case 17:
							// State 17 is reached once every row is emitted; -2 is never assigned
							// in the shown code and also ends the stream.
							case -2: // done
								return false;
							}
						}
					}
				};
			}
		};
	}

	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IEnumerable__1<Double> series = provideStream(dataSource, supportingCalculations);
		IEnumerator__1<Double> enumerator = series.getEnumerator();
		// Output index tracks the emitted count, which matches the row index because exactly one
		// value is yielded per row.
		int i = 0;
		while (enumerator.moveNext())
		{
			 double item = enumerator.getCurrent();
			dataSource.getIndicatorColumn().setItem(i, item);
			 i++;
		}
		return true;
}

	/**
	 * Holds the enumerator's locals between moveNext calls: i is the current row, j the offset
	 * back from it, ago the window length.
	 */
	class ProvideStreamState
	{
		public FinancialCalculationDataSource dataSource;
		public FinancialCalculationSupportingCalculations supportingCalculations;
		public int period;
		public int ago;
		public IList__1<Double> highColumn;
		public IList__1<Double> lowColumn;
		public double lowestLow;
		public double highestHigh;
		public int i;
		public int j;
	}
}
