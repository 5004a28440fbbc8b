package com.lorvotor.controls;

/**
 * Base of the stochastic oscillators that smooth the percent K of the period by a simple moving
 * average (the full and slow stochastic oscillators); they differ only in the smoothing period.
 */
abstract class SmoothedStochasticOscillatorIndicatorStrategy extends StreamingIndicatorCalculationStrategy
{
	private PercentKCalculationStrategy _percentK = new PercentKCalculationStrategy();

	/**
	 * The number of rows the simple moving average smooths percent K over.
	 */
	protected abstract int getSmoothingPeriod(FinancialCalculationDataSource dataSource);

	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> list = new List__1<String>(new TypeInfo(String.class));
		list.addRange(this._percentK.basedOn(dataSource, supportingCalculations));
		list.addRange(supportingCalculations.getSMA().getBasedOn());
		return list;
	}

	@Override
	public IEnumerable__1<Double> provideStream(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return supportingCalculations.getSMA().getStrategy().invoke(this._percentK.provideStream(dataSource, supportingCalculations), this.getSmoothingPeriod(dataSource));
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
