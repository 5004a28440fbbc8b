package com.lorvotor.controls;

/**
 * Stands in for a host without a value column: it provides an empty one.
 */
class DefaultSingleValueProvider implements IHasSingleValueCategory
{
	private final List__1<Double> _empty = new List__1<Double>(new TypeInfo(Double.class));

	public IList__1<Double> getCategoryValueColumn()
	{
		return _empty;
	}
}
