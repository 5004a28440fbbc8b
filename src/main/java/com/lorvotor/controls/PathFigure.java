/*
 * Mutable holder of a figure's start point, segment list and closed and filled flags.
 * PathFigureUtil.duplicate and PathFigureData read these fields.
 */
package com.lorvotor.controls;

/**
 * A connected run of segments from the start point. A new figure is filled and open.
 */
class PathFigure
{
	private Point _startPoint;
	/**
	 * Starts as an empty collection, so segments can be added without first setting one.
	 */
	private PathSegmentCollection _segments = new PathSegmentCollection();
	private boolean _isClosed;
	private boolean _isFilled = true;

	public Point setStartPoint(Point value)
	{
		_startPoint = value;
		return value;
	}
	public Point getStartPoint()
	{
		return _startPoint;
	}

	/**
	 * Stores the given collection itself, so later changes to it show up in this figure.
	 */
	public PathSegmentCollection setSegments(PathSegmentCollection value)
	{
		_segments = value;
		return value;
	}
	public PathSegmentCollection getSegments()
	{
		return _segments;
	}

	public boolean setIsClosed(boolean value)
	{
		_isClosed = value;
		return value;
	}
	public boolean getIsClosed()
	{
		return _isClosed;
	}

	public boolean setIsFilled(boolean value)
	{
		_isFilled = value;
		return value;
	}
	public boolean getIsFilled()
	{
		return _isFilled;
	}
}
