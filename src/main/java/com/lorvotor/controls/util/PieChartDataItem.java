package com.lorvotor.controls.util;

/**
 * One slice of a PieDataSource. The pie chart reads it by member path, "Label" and "Value",
 * through its getters.
 */
public class PieChartDataItem
{
	private String _label;
	private double _value;

	public String setLabel(String value)
	{
		_label = value;
		return value;
	}

	public String getLabel()
	{
		return _label;
	}

	public double setValue(double value)
	{
		_value = value;
		return value;
	}

	public double getValue()
	{
		return _value;
	}
}
