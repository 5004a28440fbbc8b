package com.lorvotor.controls;

/**
 * An open line through its points.
 */
class Polyline extends Shape
{
	private PointCollection _points = new PointCollection();
	public PointCollection setPoints(PointCollection value)
	{
		return _points = value;
	}
	public PointCollection getPoints()
	{
		return _points;
	}
}
