package com.lorvotor.controls;

/**
 * A calculation over a column of values (such as a moving average), with the names of the
 * columns its results depend on.
 */
class ColumnSupportingCalculation
{
	private SupportingCalculationStrategy _strategy;
	private IList__1<String> _basedOn;

	public ColumnSupportingCalculation(SupportingCalculationStrategy strategy, IList__1<String> basedOn)
	{
		this._strategy = strategy;
		this._basedOn = basedOn;
	}

	public SupportingCalculationStrategy getStrategy()
	{
		return this._strategy;
	}

	public IList__1<String> getBasedOn()
	{
		return this._basedOn;
	}
}
