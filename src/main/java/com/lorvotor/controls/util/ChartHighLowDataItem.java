package com.lorvotor.controls.util;

/**
 * Item of a range series: a high and a low value.
 */
public class ChartHighLowDataItem extends ChartDataItem
{
	private double _high;
	private double _low;

	public double setHigh(double value)
	{
		_high = value;
		return value;
	}

	public double getHigh()
	{
		return _high;
	}

	public double setLow(double value)
	{
		_low = value;
		return value;
	}

	public double getLow()
	{
		return _low;
	}
}
