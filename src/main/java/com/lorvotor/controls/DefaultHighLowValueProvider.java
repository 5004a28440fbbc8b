package com.lorvotor.controls;

/**
 * Stands in for a host without high and low columns: it provides empty ones.
 */
class DefaultHighLowValueProvider implements IHasHighLowValueCategory
{
	private final List__1<Double> _empty = new List__1<Double>(new TypeInfo(Double.class));

	public IList__1<Double> getCategoryHighColumn()
	{
		return _empty;
	}

	public IList__1<Double> getCategoryLowColumn()
	{
		return _empty;
	}
}
