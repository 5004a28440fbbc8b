package com.lorvotor.controls;

/**
 * A supporting calculation that computes its values from a whole financial data source, with the
 * names of the columns it is based on.
 */
class DataSourceSupportingCalculation
{
	private ProvideColumnValuesStrategy _strategy;
	private IList__1<String> _basedOn;

	public DataSourceSupportingCalculation(ProvideColumnValuesStrategy strategy, IList__1<String> basedOn)
	{
		_strategy = strategy;
		_basedOn = basedOn;
	}
}
