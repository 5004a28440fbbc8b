package com.lorvotor.controls;

/**
 * The slice whose label is formatted: its data item, index and value.
 */
public class FunnelChartFormatLabelEvent
{
	private final Object _item;
	private final int _index;
	private final Object _value;

	FunnelChartFormatLabelEvent(Object item, int index, Object value)
	{
		this._item = item;
		this._index = index;
		this._value = value;
	}

	public Object getItem()
	{
		return this._item;
	}

	public int getIndex()
	{
		return this._index;
	}

	public Object getValue()
	{
		return this._value;
	}
}
