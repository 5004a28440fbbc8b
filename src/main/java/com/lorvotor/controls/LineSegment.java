/*
 * A path segment with a single end point, which the no-argument constructor leaves null until
 * setPoint is called.
 */
package com.lorvotor.controls;

/**
 * Straight line to point.
 */
class LineSegment extends PathSegment
{
	private Point _point;

	public LineSegment()
	{
	}

	public LineSegment(Point point)
	{
		_point = point;
	}

	public Point setPoint(Point value)
	{
		_point = value;
		return value;
	}
	public Point getPoint()
	{
		return _point;
	}
}
