package com.lorvotor.controls;

/**
 * An indicator strategy whose values can also be read as a lazy sequence, one value per row, so
 * other strategies can build on them.
 */
abstract class StreamingIndicatorCalculationStrategy extends IndicatorCalculationStrategy
{
	public abstract IEnumerable__1<Double> provideStream(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations);
}
