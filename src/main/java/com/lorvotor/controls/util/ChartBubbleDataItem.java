package com.lorvotor.controls.util;

/**
 * Item of a bubble series: a scatter point with a radius and a fill value.
 */
public class ChartBubbleDataItem extends ChartScatterDataItem
{
	private double _radius;
	private double _fill;

	public double setRadius(double value)
	{
		_radius = value;
		return value;
	}

	public double getRadius()
	{
		return _radius;
	}

	public double setFill(double value)
	{
		_fill = value;
		return value;
	}

	public double getFill()
	{
		return _fill;
	}
}
