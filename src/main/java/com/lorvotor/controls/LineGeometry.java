/*
 * Geometry for a straight segment, held as start and end Point references. Each setter stores the
 * reference it is given and returns it.
 */
package com.lorvotor.controls;

class LineGeometry extends Geometry
{
	private Point _startPoint;
	private Point _endPoint;

	public Point setStartPoint(Point value)
	{
		_startPoint = value;
		return value;
	}
	public Point getStartPoint()
	{
		return _startPoint;
	}

	public Point setEndPoint(Point value)
	{
		_endPoint = value;
		return value;
	}
	public Point getEndPoint()
	{
		return _endPoint;
	}
}
