/*
 * Fills a series' indicator column with the average directional index, computed from its high, low
 * and true-range columns. The work is a chain of lazy sequences. Plus and minus directional
 * movement come from consecutive highs and lows, each is smoothed by the supporting EMA and
 * divided by the EMA of true range, then the absolute normalised difference of the two is smoothed
 * once more and scaled by 100. Each sequence is a hand-written state machine whose enumerator
 * keeps its position in a closure object made fresh per getEnumerator call, so nothing runs until
 * calculateIndicator pulls values row by row.
 */
package com.lorvotor.controls;

class AverageDirectionalIndexIndicatorStrategy extends IndicatorCalculationStrategy
{
	/**
	 * Names the inputs the calculation reads: the low and high columns, plus whatever the true
	 * range and the EMA list as their own inputs.
	 */
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> list__ = new List__1<String>(new TypeInfo(String.class));
		list__.add("LowColumn");
		list__.add("HighColumn");
		list__.addRange(dataSource.getTrueRange().getBasedOn());
		list__.addRange(supportingCalculations.getEMA().getBasedOn());
		return list__;
	}

	/**
	 * Rise in the high from the previous row to row index, so index must be at least 1; lowColumn
	 * is not read.
	 */
	private double upMove(int index, IList__1<Double> highColumn, IList__1<Double> lowColumn)
	{
		return highColumn.getItem(index) - highColumn.getItem(index - 1);
	}

	/**
	 * Fall in the low from the previous row to row index, positive when the low drops: lows 10
	 * then 8 give 2.
	 */
	private double downMove(int index, IList__1<Double> highColumn, IList__1<Double> lowColumn)
	{
		return lowColumn.getItem(index - 1) - lowColumn.getItem(index);
	}

	/**
	 * Yields 0 for row 0, which has no previous row. For each later row it yields the up move when
	 * that beats the down move and is positive, otherwise 0. Highs 10, 12 with lows 9, 9 give up 2
	 * and down 0, so 0 then 2. The row count comes from the high column, so the low column must be
	 * at least as long.
	 */
	private IEnumerable__1<Double> plusDM(IList__1<Double> highColumn, IList__1<Double> lowColumn)
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			@Override
			public IEnumerator getEnumeratorObject() { return getEnumerator(); } 

			@Override
			public IEnumerator__1<Double> getEnumerator()
			{
				PlusDMClosure closure = new PlusDMClosure();
				closure.highColumn = highColumn;
				closure.lowColumn = lowColumn;
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) { 
					public Double current;
					public int state = 0;

					@Override
					public Object getCurrentObject() { return current; }

					@Override
					public Double getCurrent() { return current; }

					// Resumes at the step saved in state. Steps that continue run straight on in
					// this loop, steps that return true hand out current and pick up at the next
					// state on the following call, and -2 marks the end so later calls return
					// false.
					@Override
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
								case -2:
								{
									return false;
								}
								// The leading 0 stands for row 0 and is yielded even when the
								// columns are empty.
								case 0:
								{
									current = 0.0;
									state = 1;
									return true;
								}
								case 1:
								{
									closure.upMove = 0.0;
									closure.downMove = 0.0;
									state = 2;
									continue;
								}
								case 2:
								{
									closure.index = 1;
									state = 11;
									continue;
								}
								case 3:
								{
									closure.upMove = upMove(closure.index, closure.highColumn, closure.lowColumn);
									closure.downMove = downMove(closure.index, closure.highColumn, closure.lowColumn);
									state = 4;
									continue;
								}
								case 4:
								{
									// Ties and non-positive up moves give 0, so for any row at
									// most one of plus DM and minus DM is non-zero.
									if (!(closure.upMove > closure.downMove && closure.upMove > 0))
									{
										state = 7;
										continue;
									}
									state = 5;
									continue;
								}
								case 5:
								{
									current = closure.upMove;
									state = 6;
									return true;
								}
								case 6:
								{
									state = 9;
									continue;
								}
								case 7:
								{
									current = 0.0;
									state = 8;
									return true;
								}
								case 8:
								{
									state = 9;
									continue;
								}
								case 9:
								{
									state = 10;
									continue;
								}
								case 10:
								{
									closure.index++;
									state = 11;
									continue;
								}
								case 11:
								{
									// Index runs from 1 to count minus 1, so with at least one row
									// the sequence has exactly count values.
									if (closure.index < closure.highColumn.getCount())
									{
										state = 3;
										continue;
									}
									state = 12;
									continue;
								}
								case 12:
								{
									state = -2;
									continue;
								}
								default:
								{
									break;
								}
							}
						}
						while (state > 0);
						return false;
					}
				};
			}
		};
	}

	/**
	 * Mirror of plusDM: row 0 yields 0, and later rows yield the down move when it is positive and
	 * larger than the up move, else 0. Lows 9, 7 with highs 10, 10 give down 2 and up 0, so 0 then
	 * 2.
	 */
	private IEnumerable__1<Double> minusDM(IList__1<Double> highColumn, IList__1<Double> lowColumn)
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			@Override
			public IEnumerator getEnumeratorObject() { return getEnumerator(); } 

			@Override
			public IEnumerator__1<Double> getEnumerator()
			{
				MinusDMClosure closure = new MinusDMClosure();
				closure.highColumn = highColumn;
				closure.lowColumn = lowColumn;
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) { 
					public Double current;
					public int state = 0;

					@Override
					public Object getCurrentObject() { return current; }

					@Override
					public Double getCurrent() { return current; }

					@Override
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
								case -2:
								{
									return false;
								}
								case 0:
								{
									current = 0.0;
									state = 1;
									return true;
								}
								case 1:
								{
									closure.upMove = 0.0;
									closure.downMove = 0.0;
									state = 2;
									continue;
								}
								case 2:
								{
									closure.index = 1;
									state = 11;
									continue;
								}
								case 3:
								{
									closure.upMove = upMove(closure.index, closure.highColumn, closure.lowColumn);
									closure.downMove = downMove(closure.index, closure.highColumn, closure.lowColumn);
									state = 4;
									continue;
								}
								case 4:
								{
									if (!(closure.downMove > closure.upMove && closure.downMove > 0))
									{
										state = 7;
										continue;
									}
									state = 5;
									continue;
								}
								case 5:
								{
									current = closure.downMove;
									state = 6;
									return true;
								}
								case 6:
								{
									state = 9;
									continue;
								}
								case 7:
								{
									current = 0.0;
									state = 8;
									return true;
								}
								case 8:
								{
									state = 9;
									continue;
								}
								case 9:
								{
									state = 10;
									continue;
								}
								case 10:
								{
									closure.index++;
									state = 11;
									continue;
								}
								case 11:
								{
									if (closure.index < closure.highColumn.getCount())
									{
										state = 3;
										continue;
									}
									state = 12;
									continue;
								}
								case 12:
								{
									state = -2;
									continue;
								}
								default:
								{
									break;
								}
							}
						}
						while (state > 0);
						return false;
					}
				};
			}
		};
	}

	/**
	 * Divides the EMA of plus DM by the EMA of true range, both over the data source's period,
	 * yielding one value per pair of positions and stopping when either EMA sequence ends. The
	 * quotient passes through MakeSafe, so what a zero true range yields is up to that function.
	 */
	private IEnumerable__1<Double> plusDI(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			@Override
			public IEnumerator getEnumeratorObject() { return getEnumerator(); } 

			@Override
			public IEnumerator__1<Double> getEnumerator()
			{
				PlusDIClosure closure = new PlusDIClosure();
				closure.dataSource = dataSource;
				closure.supportingCalculations = supportingCalculations;
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) { 
					public Double current;
					public int state = 0;

					@Override
					public Object getCurrentObject() { return current; }

					@Override
					public Double getCurrent() { return current; }

					@Override
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
								case -2:
								{
									return false;
								}
								case 0:
								{
									// Both EMA enumerators are obtained on the first moveNext, so
									// nothing is read from the data source before enumeration
									// starts.
									closure.emaPlusDM = closure.supportingCalculations.getEMA().getStrategy().invoke(plusDM(closure.dataSource.getHighColumn(), closure.dataSource.getLowColumn()), closure.dataSource.getPeriod()).getEnumerator();
									closure.averageTrueRange = closure.supportingCalculations.getEMA().getStrategy().invoke(closure.dataSource.getTrueRange(), closure.dataSource.getPeriod()).getEnumerator();
									state = 1;
									continue;
								}
								case 1:
								{
									state = 4;
									continue;
								}
								case 2:
								{
									current = closure.supportingCalculations.getMakeSafe().invoke(closure.emaPlusDM.getCurrent() / closure.averageTrueRange.getCurrent());
									state = 3;
									return true;
								}
								case 3:
								{
									state = 4;
									continue;
								}
								case 4:
								{
									// The two enumerators advance in lock step; once the DM one is
									// exhausted, && stops the true-range one from advancing.
									if (closure.emaPlusDM.moveNext() && closure.averageTrueRange.moveNext())
									{
										state = 2;
										continue;
									}
									state = 5;
									continue;
								}
								case 5:
								{
									state = -2;
									continue;
								}
								default:
								{
									break;
								}
							}
						}
						while (state > 0);
						return false;
					}
				};
			}
		};
	}

	/**
	 * Same as plusDI, with minus DM in place of plus DM.
	 */
	private IEnumerable__1<Double> minusDI(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			@Override
			public IEnumerator getEnumeratorObject() { return getEnumerator(); } 

			@Override
			public IEnumerator__1<Double> getEnumerator()
			{
				MinusDIClosure closure = new MinusDIClosure();
				closure.dataSource = dataSource;
				closure.supportingCalculations = supportingCalculations;
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) { 
					public Double current;
					public int state = 0;

					@Override
					public Object getCurrentObject() { return current; }

					@Override
					public Double getCurrent() { return current; }

					@Override
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
								case -2:
								{
									return false;
								}
								case 0:
								{
									closure.emaMinusDM = closure.supportingCalculations.getEMA().getStrategy().invoke(minusDM(closure.dataSource.getHighColumn(), closure.dataSource.getLowColumn()), closure.dataSource.getPeriod()).getEnumerator();
									closure.averageTrueRange = closure.supportingCalculations.getEMA().getStrategy().invoke(closure.dataSource.getTrueRange(), closure.dataSource.getPeriod()).getEnumerator();
									state = 1;
									continue;
								}
								case 1:
								{
									state = 4;
									continue;
								}
								case 2:
								{
									current = closure.supportingCalculations.getMakeSafe().invoke(closure.emaMinusDM.getCurrent() / closure.averageTrueRange.getCurrent());
									state = 3;
									return true;
								}
								case 3:
								{
									state = 4;
									continue;
								}
								case 4:
								{
									if (closure.emaMinusDM.moveNext() && closure.averageTrueRange.moveNext())
									{
										state = 2;
										continue;
									}
									state = 5;
									continue;
								}
								case 5:
								{
									state = -2;
									continue;
								}
								default:
								{
									break;
								}
							}
						}
						while (state > 0);
						return false;
					}
				};
			}
		};
	}

	/**
	 * Yields the absolute value of MakeSafe((plusDI - minusDI) / (plusDI + minusDI)) for each pair
	 * of DI values: 0.3 and 0.1 give 0.2 / 0.4 = 0.5. MakeSafe is applied before Math.abs.
	 */
	private IEnumerable__1<Double> aDXHelper(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			@Override
			public IEnumerator getEnumeratorObject() { return getEnumerator(); } 

			@Override
			public IEnumerator__1<Double> getEnumerator()
			{
				ADXHelperClosure closure = new ADXHelperClosure();
				closure.dataSource = dataSource;
				closure.supportingCalculations = supportingCalculations;
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) { 
					public Double current;
					public int state = 0;

					@Override
					public Object getCurrentObject() { return current; }

					@Override
					public Double getCurrent() { return current; }

					@Override
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
								case -2:
								{
									return false;
								}
								case 0:
								{
									closure.plusDI = plusDI(closure.dataSource, closure.supportingCalculations).getEnumerator();
									closure.minusDI = minusDI(closure.dataSource, closure.supportingCalculations).getEnumerator();
									// Each DI enumerator is advanced once here and its value
									// discarded, so the first pair is skipped and the helper
									// yields one value fewer than the DI sequences.
									closure.plusDI.moveNext();
									closure.minusDI.moveNext();
									state = 1;
									continue;
								}
								case 1:
								{
									state = 4;
									continue;
								}
								case 2:
								{
									current = Math.abs(closure.supportingCalculations.getMakeSafe().invoke((closure.plusDI.getCurrent() - closure.minusDI.getCurrent()) / (closure.plusDI.getCurrent() + closure.minusDI.getCurrent())));
									state = 3;
									return true;
								}
								case 3:
								{
									state = 4;
									continue;
								}
								case 4:
								{
									if (closure.plusDI.moveNext() && closure.minusDI.moveNext())
									{
										state = 2;
										continue;
									}
									state = 5;
									continue;
								}
								case 5:
								{
									state = -2;
									continue;
								}
								default:
								{
									break;
								}
							}
						}
						while (state > 0);
						return false;
					}
				};
			}
		};
	}

	/**
	 * Yields 0 first, then the EMA of the helper values over the period, each scaled by 100 so
	 * that 0.5 becomes 50. The leading 0 offsets the one pair the helper skips.
	 */
	private IEnumerable__1<Double> aDX(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class)) {
			@Override
			public IEnumerator getEnumeratorObject() { return getEnumerator(); } 

			@Override
			public IEnumerator__1<Double> getEnumerator()
			{
				ADXClosure closure = new ADXClosure();
				closure.dataSource = dataSource;
				closure.supportingCalculations = supportingCalculations;
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class)) { 
					public Double current;
					public int state = 0;

					@Override
					public Object getCurrentObject() { return current; }

					@Override
					public Double getCurrent() { return current; }

					@Override
					public boolean moveNext()
					{
						do
						{
							switch (state)
							{
								case -2:
								{
									return false;
								}
								case 0:
								{
									// The smoothed helper enumerator is set up in the same step
									// that yields the leading 0.
									closure.adxHelperEma = closure.supportingCalculations.getEMA().getStrategy().invoke(aDXHelper(closure.dataSource, closure.supportingCalculations), closure.dataSource.getPeriod()).getEnumerator();
									current = 0.0;
									state = 1;
									return true;
								}
								case 1:
								{
									state = 2;
									continue;
								}
								case 2:
								{
									state = 5;
									continue;
								}
								case 3:
								{
									current = closure.adxHelperEma.getCurrent() * 100;
									state = 4;
									return true;
								}
								case 4:
								{
									state = 5;
									continue;
								}
								case 5:
								{
									if (closure.adxHelperEma.moveNext())
									{
										state = 3;
										continue;
									}
									state = 6;
									continue;
								}
								case 6:
								{
									state = -2;
									continue;
								}
								default:
								{
									break;
								}
							}
						}
						while (state > 0);
						return false;
					}
				};
			}
		};
	}

	/**
	 * Pulls ADX values in order and writes value i into row i of the indicator column; if the
	 * sequence ends first, the remaining rows keep whatever they held. Always returns true.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IEnumerator__1<Double> adx = aDX(dataSource, supportingCalculations).getEnumerator();
		IList__1<Double> dx = dataSource.getIndicatorColumn();
		for (int i = 0; i < dx.getCount(); i++)
		{
			if (adx.moveNext())
			{
				dx.setItem(i, adx.getCurrent());
			}
		}

		return true;
	}

	/**
	 * State kept between moveNext calls of one minusDI enumerator: its inputs and the two EMA
	 * enumerators it walks together.
	 */
	class MinusDIClosure
	{
		public FinancialCalculationDataSource dataSource;
		public FinancialCalculationSupportingCalculations supportingCalculations;
		public IEnumerator__1<Double> emaMinusDM;
		public IEnumerator__1<Double> averageTrueRange;
	}

	/**
	 * State kept between moveNext calls of one plusDI enumerator: its inputs and the two EMA
	 * enumerators it walks together.
	 */
	class PlusDIClosure
	{
		public FinancialCalculationDataSource dataSource;
		public FinancialCalculationSupportingCalculations supportingCalculations;
		public IEnumerator__1<Double> emaPlusDM;
		public IEnumerator__1<Double> averageTrueRange;
	}

	/**
	 * State kept between moveNext calls of one plusDM enumerator: the columns, the current row
	 * index and the last up and down moves.
	 */
	class PlusDMClosure
	{
		public double upMove;
		public IList__1<Double> highColumn;
		public int index;
		public double downMove;
		public IList__1<Double> lowColumn;
	}

	/**
	 * State kept between moveNext calls of one minusDM enumerator, laid out like the plusDM one.
	 */
	class MinusDMClosure
	{
		public double upMove;
		public IList__1<Double> highColumn;
		public int index;
		public double downMove;
		public IList__1<Double> lowColumn;
	}

	/**
	 * State kept between moveNext calls of one helper enumerator, holding the two DI enumerators
	 * it reads in step.
	 */
	class ADXHelperClosure
	{
		public FinancialCalculationDataSource dataSource;
		public IEnumerator__1<Double> minusDI;
		public IEnumerator__1<Double> plusDI;
		public FinancialCalculationSupportingCalculations supportingCalculations;
	}

	/**
	 * State kept between moveNext calls of one ADX enumerator, holding the smoothed helper
	 * enumerator.
	 */
	class ADXClosure
	{
		public IEnumerator__1<Double> adxHelperEma;
		public FinancialCalculationDataSource dataSource;
		public FinancialCalculationSupportingCalculations supportingCalculations;
	}
}
