package com.lorvotor.controls;

/**
 * Computes the values of one financial indicator from a data source into its indicator column.
 */
abstract class IndicatorCalculationStrategy
{
	/**
	 * The names of the columns the indicator values depend on; changes to other columns leave the
	 * indicator as it is.
	 */
	public abstract IList__1<String> basedOn(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations);

	/**
	 * Writes the indicator values into the indicator column of the data source. Returns true when
	 * the values were computed.
	 */
	public abstract boolean calculateIndicator(FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations);
}
