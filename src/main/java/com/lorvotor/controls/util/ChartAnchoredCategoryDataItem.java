package com.lorvotor.controls.util;

/**
 * Item of a category series: one value.
 */
public class ChartAnchoredCategoryDataItem extends ChartDataItem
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
