package com.lorvotor.controls;

/**
 * The funnel's slice values as last sent by the chart; null until a column is sent.
 */
class DoubleColumn
{
	private IList__1<Double> _values;

	@SuppressWarnings("unchecked")
	public Object setValues(Object value)
	{
		_values = (IList__1<Double>)value;
		return value;
	}

	public IList__1<Double> getValues()
	{
		return _values;
	}
}
