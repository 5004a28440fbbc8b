package com.lorvotor.controls;

/**
 * TRIX: the percent change from one row to the next of the close, smoothed three times by an
 * exponential moving average over the period. The first row has no change and gets 0.
 */
class TRIXIndicatorStrategy extends IndicatorCalculationStrategy
{
	@Override
	public IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		List__1<String> list = new List__1<String>(new TypeInfo(String.class));
		list.add("CloseColumn");
		list.addRange(supportingCalculations.getEMA().getBasedOn());
		return list;
	}

	/**
	 * For example, triple averages 50 and 50.5 on two rows give 1 on the second.
	 */
	@Override
	public boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		SupportingCalculationStrategy ema = supportingCalculations.getEMA().getStrategy();
		int period = dataSource.getPeriod();
		IEnumerable__1<Double> tripleAverage = ema.invoke(ema.invoke(ema.invoke(dataSource.getCloseColumn(), period), period), period);
		IList__1<Double> result = dataSource.getIndicatorColumn();

		IEnumerator__1<Double> enumerator = tripleAverage.getEnumerator();
		double previous = Double.NaN;
		int i = 0;
		while (enumerator.moveNext() && i < result.getCount())
		{
			double current = enumerator.getCurrent();
			result.setItem(i, i == 0 ? 0.0 : supportingCalculations.getMakeSafe().invoke((current - previous) / previous * 100.0));
			previous = current;
			i++;
		}
		return true;
	}
}
