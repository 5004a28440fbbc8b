package com.lorvotor.controls;

/**
 * Scatter frame of a polar series. It also holds the items' transformed screen positions, and can
 * move points along their angle and radius instead of in a straight line.
 */
class PolarFrame extends ScatterFrame
{
	private List__1<Point> _transformed = new List__1<Point>(new TypeInfo(Point.class));
	public List__1<Point> getTransformed()
	{
		return _transformed;
	}

	private Func__2<Point, Point> _retransform;
	/**
	 * Maps (angle, radius) column values to a screen position.
	 */
	public Func__2<Point, Point> setRetransform(Func__2<Point, Point> value)
	{
		_retransform = value;
		return value;
	}

	private boolean _useCartesianInterpolation = true;
	public boolean setUseCartesianInterpolation(boolean value)
	{
		_useCartesianInterpolation = value;
		return value;
	}

	/**
	 * Without cartesian interpolation, a point with column values at both ends is placed by
	 * interpolating its angle and radius and transforming the result.
	 */
	@Override
	protected OwnedPoint interpolatePoint(float p, OwnedPoint from, OwnedPoint to)
	{
		OwnedPoint point = super.interpolatePoint(p, from, to);
		if (!_useCartesianInterpolation && _retransform != null && point.getColumnValues() != null)
		{
			point.setPoint(_retransform.invoke(point.getColumnValues()));
		}
		return point;
	}
}
