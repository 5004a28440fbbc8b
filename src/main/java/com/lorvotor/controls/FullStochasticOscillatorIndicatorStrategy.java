package com.lorvotor.controls;

/**
 * Full stochastic oscillator: the percent K of the period smoothed by a simple moving average over
 * the short (smoothing) period. The trigger line, over the long period, is the trend line.
 */
class FullStochasticOscillatorIndicatorStrategy extends StreamingIndicatorCalculationStrategy
{
	private PercentKCalculationStrategy _percentK = new PercentKCalculationStrategy();

	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> list = new List__1<String>(new TypeInfo(String.class));
		list.addRange(this._percentK.basedOn(dataSource, supportingCalculations));
		list.addRange(supportingCalculations.getSMA().getBasedOn());
		return list;
	}

	/**
	 * A smoothing period below 1 counts as 1, which leaves percent K unsmoothed.
	 */
	@Override
	public IEnumerable__1<Double> provideStream(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return supportingCalculations.getSMA().getStrategy().invoke(this._percentK.provideStream(dataSource, supportingCalculations), Math.max(dataSource.getShortPeriod(), 1));
	}

	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IEnumerator__1<Double> enumerator = this.provideStream(dataSource, supportingCalculations).getEnumerator();
		int i = 0;
		while (enumerator.moveNext())
		{
			dataSource.getIndicatorColumn().setItem(i, supportingCalculations.getMakeSafe().invoke(enumerator.getCurrent()));
			i++;
		}
		return true;
	}
}
