package com.lorvotor.controls;

/**
 * Arguments of a financial calculation event: the range to compute, the data source with the
 * columns, the supporting calculations and the list into which a handler adds the names of the
 * columns its result is based on.
 */
class FinancialEventArgs extends EventArgs
{
	private int _position;
	private int _count;
	private FinancialCalculationDataSource _dataSource;
	private FinancialCalculationSupportingCalculations _supportingCalculations;
	private IList__1<String> _basedOn;

	public FinancialEventArgs(int position, int count, FinancialCalculationDataSource dataSource, FinancialCalculationSupportingCalculations supportingCalculations)
	{
		this._position = position;
		this._count = count;
		this._dataSource = dataSource;
		this._supportingCalculations = supportingCalculations;
		this._basedOn = new List__1<String>(new TypeInfo(String.class));
	}

	public IList__1<String> getBasedOn()
	{
		return this._basedOn;
	}
}
