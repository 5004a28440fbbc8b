package com.lorvotor.controls;

/**
 * Elliptical arc to point, with the radii in size and the ellipse's x axis turned by
 * rotationAngle degrees. Of the four arcs through both ends, isLargeArc and sweepDirection pick
 * one.
 */
class ArcSegment extends PathSegment
{
	private Point _point;
	private Size _size;
	private boolean _isLargeArc;
	private SweepDirection _sweepDirection = SweepDirection.COUNTERCLOCKWISE;
	private double _rotationAngle;

	public Point setPoint(Point value)
	{
		_point = value;
		return value;
	}
	public Point getPoint()
	{
		return _point;
	}

	public Size setSize(Size value)
	{
		_size = value;
		return value;
	}
	public Size getSize()
	{
		return _size;
	}

	public boolean setIsLargeArc(boolean value)
	{
		_isLargeArc = value;
		return value;
	}
	public boolean getIsLargeArc()
	{
		return _isLargeArc;
	}

	public SweepDirection setSweepDirection(SweepDirection value)
	{
		_sweepDirection = value;
		return value;
	}
	public SweepDirection getSweepDirection()
	{
		return _sweepDirection;
	}

	public double setRotationAngle(double value)
	{
		_rotationAngle = value;
		return value;
	}
	public double getRotationAngle()
	{
		return _rotationAngle;
	}
}
