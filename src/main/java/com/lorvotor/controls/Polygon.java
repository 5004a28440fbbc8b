package com.lorvotor.controls;

/**
 * A closed, filled figure through its points.
 */
class Polygon extends Shape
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
