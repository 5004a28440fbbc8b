/*
 * Holds one animation frame of a scatter series and blends two frames into this one. Per-item
 * points and sizes sit in dictionaries keyed by data item, while the line and the trend line are
 * plain point lists. interpolate refills each keyed collection except the cached points, using
 * only the keys of maxFrame. Items found only in minFrame therefore drop out, and items new in
 * maxFrame start from the point that the setGetNewMinValue function gives.
 */
package com.lorvotor.controls;

/**
 * What a scatter series draws: points keyed by their data items (markers, line points, error bar
 * centres), the clipped line, the trend line and the error bar sizes.
 */
class ScatterFrame extends Frame
{
	/**
	 * interpolate never touches this dictionary; setCachedPoints replaces it whole.
	 */
	private Dictionary__2<Object, OwnedPoint> _cachedPoints = newPoints();
	private Dictionary__2<Object, OwnedPoint> _markers = newPoints();
	private Dictionary__2<Object, OwnedPoint> _linePoints = newPoints();
	private Dictionary__2<Object, OwnedPoint> _horizontalErrorBars = newPoints();
	private Dictionary__2<Object, OwnedPoint> _verticalErrorBars = newPoints();
	private Dictionary__2<Object, Double> _horizontalErrorBarWidths = newSizes();
	private Dictionary__2<Object, Double> _verticalErrorBarHeights = newSizes();
	private List__1<Point> _points = new List__1<Point>(new TypeInfo(Point.class));
	private List__1<Point> _trendLine = new List__1<Point>(new TypeInfo(Point.class));

	private static Dictionary__2<Object, OwnedPoint> newPoints()
	{
		return new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class));
	}

	private static Dictionary__2<Object, Double> newSizes()
	{
		return new Dictionary__2<Object, Double>(new TypeInfo(Object.class), new TypeInfo(Double.class));
	}

	public Dictionary__2<Object, OwnedPoint> setCachedPoints(Dictionary__2<Object, OwnedPoint> value)
	{
		_cachedPoints = value;
		return value;
	}

	public Dictionary__2<Object, OwnedPoint> getCachedPoints()
	{
		return _cachedPoints;
	}

	public Dictionary__2<Object, OwnedPoint> getMarkers()
	{
		return _markers;
	}

	public Dictionary__2<Object, OwnedPoint> getLinePoints()
	{
		return _linePoints;
	}

	public Dictionary__2<Object, OwnedPoint> getHorizontalErrorBars()
	{
		return _horizontalErrorBars;
	}

	public Dictionary__2<Object, OwnedPoint> getVerticalErrorBars()
	{
		return _verticalErrorBars;
	}

	public Dictionary__2<Object, Double> getHorizontalErrorBarWidths()
	{
		return _horizontalErrorBarWidths;
	}

	public Dictionary__2<Object, Double> getVerticalErrorBarHeights()
	{
		return _verticalErrorBarHeights;
	}

	public List__1<Point> getPoints()
	{
		return _points;
	}

	public List__1<Point> getTrendLine()
	{
		return _trendLine;
	}

	/**
	 * Null until set, so by default a new item uses its target point as its start and stays still
	 * for the whole animation.
	 */
	private Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint> _getNewMinValue;
	/**
	 * Gives the point an item new in the target frame starts from; without it, such an item
	 * starts where it ends.
	 */
	public Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint> setGetNewMinValue(Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint> value)
	{
		_getNewMinValue = value;
		return value;
	}

	/**
	 * Items of the target frame move from their place in minFrame (or from the new-item start)
	 * to their place in maxFrame; items only in minFrame are dropped.
	 */
	@Override
	public void interpolate(float p, Frame minFrame, Frame maxFrame)
	{
		// Both frames must be ScatterFrame instances, or these casts throw ClassCastException.
		ScatterFrame min = (ScatterFrame)minFrame;
		ScatterFrame max = (ScatterFrame)maxFrame;
		interpolatePoints(_markers, p, min._markers, max._markers, min, max);
		interpolatePoints(_linePoints, p, min._linePoints, max._linePoints, min, max);
		interpolatePoints(_horizontalErrorBars, p, min._horizontalErrorBars, max._horizontalErrorBars, min, max);
		interpolatePoints(_verticalErrorBars, p, min._verticalErrorBars, max._verticalErrorBars, min, max);
		interpolateSizes(_horizontalErrorBarWidths, p, min._horizontalErrorBarWidths, max._horizontalErrorBarWidths);
		interpolateSizes(_verticalErrorBarHeights, p, min._verticalErrorBarHeights, max._verticalErrorBarHeights);
		// The unkeyed point lists are blended by the base Frame helper rather than by item.
		Frame.interpolate(_points, p, min._points, max._points);
		Frame.interpolate(_trendLine, p, min._trendLine, max._trendLine);
	}

	private static Point lerp(float p, Point from, Point to)
	{
		// Straight linear blend per coordinate: with p = 0.25, x going from 10 to 30 gives 10 *
		// 0.75 + 30 * 0.25 = 15.
		return new Point(from.getX() * (1.0 - p) + to.getX() * p, from.getY() * (1.0 - p) + to.getY() * p);
	}

	/**
	 * The position and, where both ends have them, the column values move linearly.
	 */
	protected OwnedPoint interpolatePoint(float p, OwnedPoint from, OwnedPoint to)
	{
		OwnedPoint point = new OwnedPoint();
		// The owner is taken from the target end, so the blended point belongs to the item it is
		// moving toward.
		point.setOwnerItem(to.getOwnerItem());
		point.setPoint(lerp(p, from.getPoint(), to.getPoint()));
		// If either end lacks column values, the result keeps none rather than blending against a
		// missing value.
		if (from.getColumnValues() != null && to.getColumnValues() != null)
		{
			point.setColumnValues(lerp(p, from.getColumnValues(), to.getColumnValues()));
		}
		return point;
	}

	private void interpolatePoints(Dictionary__2<Object, OwnedPoint> target, float p, Dictionary__2<Object, OwnedPoint> minPoints, Dictionary__2<Object, OwnedPoint> maxPoints, ScatterFrame min, ScatterFrame max)
	{
		// Cleared first so that keys present only in an earlier frame do not linger.
		target.clear();
		IEnumerator__1<Object> keys = maxPoints.getKeys().getEnumerator();
		while (keys.moveNext())
		{
			Object key = keys.getCurrent();
			OwnedPoint to = maxPoints.getItem(key);
			ByRefParam<OwnedPoint> fromParam = new ByRefParam<OwnedPoint>(null);
			// tryGetValue reports the match through fromParam; a key missing from minPoints leaves
			// from null.
			OwnedPoint from = minPoints.tryGetValue(key, fromParam) ? fromParam.value : null;
			if (from == null)
			{
				// The new-item function receives the target point and both whole frames, so it can
				// choose the start from either frame.
				from = _getNewMinValue != null ? _getNewMinValue.invoke(to, min, max) : to;
			}
			target.add(key, interpolatePoint(p, from, to));
		}
	}

	private static void interpolateSizes(Dictionary__2<Object, Double> target, float p, Dictionary__2<Object, Double> minSizes, Dictionary__2<Object, Double> maxSizes)
	{
		// Sizes have no new-item hook: a key missing from minSizes starts at its target size, so
		// it does not animate.
		target.clear();
		IEnumerator__1<Object> keys = maxSizes.getKeys().getEnumerator();
		while (keys.moveNext())
		{
			Object key = keys.getCurrent();
			double to = maxSizes.getItem(key);
			ByRefParam<Double> fromParam = new ByRefParam<Double>(null);
			double from = minSizes.tryGetValue(key, fromParam) ? fromParam.value : to;
			// Example: a width going from 4 to 8 at p = 0.5 gives 4 * 0.5 + 8 * 0.5 = 6.
			target.add(key, from * (1.0 - p) + to * p);
		}
	}
}
