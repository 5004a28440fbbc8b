package com.lorvotor.controls;

/**
 * Straight lines through each point in turn.
 */
class PolyLineSegment extends PathSegment
{
	private PointCollection _points = new PointCollection();

	public PointCollection setPoints(PointCollection value)
	{
		_points = value;
		return value;
	}
	public PointCollection getPoints()
	{
		return _points;
	}
}
