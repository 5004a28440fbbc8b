package com.lorvotor.controls.util;

/**
 * Item of a radial series: one value.
 */
public class ChartRadialDataItem extends ChartDataItem
{
	private double _value;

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
