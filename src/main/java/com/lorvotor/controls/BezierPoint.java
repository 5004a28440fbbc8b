package com.lorvotor.controls;

/**
 * A point on a flattened Bezier curve and its position in the curve's point list.
 */
class BezierPoint
{
	public Point point;
	public int index;

	public BezierPoint(Point point, int index)
	{
		this.point = point;
		this.index = index;
	}
}
