package com.lorvotor.controls;

/**
 * Fast stochastic oscillator: the raw percent K of each row, where its close lies between the
 * lowest low and the highest high of the period, scaled to 0..100.
 */
class FastStochasticOscillatorIndicatorStrategy extends StreamingIndicatorCalculationStrategy
{
	private PercentKCalculationStrategy _percentK = new PercentKCalculationStrategy();

	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return this._percentK.basedOn(dataSource, supportingCalculations);
	}

	@Override
	public IEnumerable__1<Double> provideStream(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		return this._percentK.provideStream(dataSource, supportingCalculations);
	}

	/**
	 * Writes the k-th streamed value into indicator row k.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		IEnumerator__1<Double> enumerator = this.provideStream(dataSource, supportingCalculations).getEnumerator();
		int i = 0;
		while (enumerator.moveNext())
		{
			dataSource.getIndicatorColumn().setItem(i, enumerator.getCurrent());
			i++;
		}
		return true;
	}
}
