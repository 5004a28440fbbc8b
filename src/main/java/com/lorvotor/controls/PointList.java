package com.lorvotor.controls;

/**
 * Growable list of points.
 */
class PointList extends List__1<Point>
{
	public PointList()
	{
		super(new TypeInfo(Point.class));
	}
}
