package com.lorvotor.controls;

/**
 * The funnel's labels as last sent by the chart; null until a column is sent.
 */
class ObjectColumn
{
	private IList__1<Object> _values;

	@SuppressWarnings("unchecked")
	public Object setValues(Object value)
	{
		_values = (IList__1<Object>)value;
		return value;
	}

	public IList__1<Object> getValues()
	{
		return _values;
	}
}
