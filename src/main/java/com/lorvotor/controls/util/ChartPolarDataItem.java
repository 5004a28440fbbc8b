package com.lorvotor.controls.util;

/**
 * Item of a polar series: an angle and a radius.
 */
public class ChartPolarDataItem extends ChartDataItem
{
	private double _angle;
	private double _radius;

	public double setAngle(double value)
	{
		_angle = value;
		return value;
	}

	public double getAngle()
	{
		return _angle;
	}

	public double setRadius(double value)
	{
		_radius = value;
		return value;
	}

	public double getRadius()
	{
		return _radius;
	}
}
