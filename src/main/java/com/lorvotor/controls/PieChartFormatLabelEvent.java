package com.lorvotor.controls;

/**
 * The slice whose label is formatted: its data item (a java.util.List of the grouped items for
 * the others slice), its label and its share of the total in percent.
 */
public class PieChartFormatLabelEvent
{
	private final Object _item;
	private final Object _label;
	private final double _percentValue;

	PieChartFormatLabelEvent(Object item, Object label, double percentValue)
	{
		this._item = item;
		this._label = label;
		this._percentValue = percentValue;
	}

	public Object getItem()
	{
		return this._item;
	}

	public Object getLabel()
	{
		return this._label;
	}

	public double getPercentValue()
	{
		return this._percentValue;
	}
}
