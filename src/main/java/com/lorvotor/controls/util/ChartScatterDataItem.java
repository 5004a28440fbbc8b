package com.lorvotor.controls.util;

/**
 * Item of a scatter series: an x and a y value.
 */
public class ChartScatterDataItem extends ChartDataItem
{
	private double _xValue;
	private double _yValue;

	public double setXValue(double value)
	{
		_xValue = value;
		return value;
	}

	public double getXValue()
	{
		return _xValue;
	}

	public double setYValue(double value)
	{
		_yValue = value;
		return value;
	}

	public double getYValue()
	{
		return _yValue;
	}
}
