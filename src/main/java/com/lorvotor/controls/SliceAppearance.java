package com.lorvotor.controls;

//Holds information about slice appearance.
class SliceAppearance
{
	/**
	 * Defaults to fully opaque. interpolate never copies opacity, so a reused target keeps its own
	 * value.
	 */
	private double _opacity = 1;

	// Used to offset SlicePieChart Slices from 0,0.
	private Point _offset;
	public Point setOffset(Point value)
	{
		_offset = value;

		return value;
	}
	public Point getOffset()
	{
		return _offset;
	}
	public SliceAppearance()
	{
		// interpolate reads the offset of both start and end, so it must not be left null.
		setOffset(new Point(0, 0));
	}

	// The upper left corner of the slice.
	private Point _upperLeft = new Point(0, 0);
	public Point setUpperLeft(Point value)
	{
		_upperLeft = value;
		updatePoints();

		return value;
	}
	public Point getUpperLeft()
	{
		return _upperLeft;
	}

	// The bezier points of the left side of the slice.
	private PointList _bezierPoints;
	public PointList setBezierPoints(PointList value)
	{
		_bezierPoints = value;
		updatePoints();

		return value;
	}
	public PointList getBezierPoints()
	{
		return _bezierPoints;
	}

	// The bezier points of the right side of the slice.
	private PointList _rightBezierPoints;
	public PointList setRightBezierPoints(PointList value)
	{
		_rightBezierPoints = value;
		updatePoints();

		return value;
	}
	public PointList getRightBezierPoints()
	{
		return _rightBezierPoints;
	}

	// A PointCollection of the slice border points.
	private PointCollection _points;
	public PointCollection setPoints(PointCollection value)
	{
		_points = value;

		return value;
	}
	public PointCollection getPoints()
	{
		return _points;
	}

	// Summary:
	// Initializes the slice border points.
	public void initPoints()
	{
		// The outline runs down the right side first, then the left side, and ends back at its
		// first point. Corners are used when no bezier list is set: upper-left, upper-right,
		// lower-right, lower-left, upper-left.
		PointCollection points = new PointCollection();

		if (getRightBezierPoints() != null) // have bezier points on the right side
		{
			IEnumerator__1<Point> enumerator = getRightBezierPoints().getEnumerator();
			while (enumerator.moveNext())
			{
				points.add(enumerator.getCurrent());
			}
		}
		else
		{
			points.add(getUpperLeft());
			points.add(getUpperRight());
		}

		if (getBezierPoints() != null) // have bezier points on the left side
		{
			IEnumerator__1<Point> enumerator = getBezierPoints().getEnumerator();
			while (enumerator.moveNext())
			{
				points.add(enumerator.getCurrent());
			}

			// Close the outline with the first point of the right side.
			if (getRightBezierPoints() != null && getRightBezierPoints().getCount() > 0)
			{
				// The closing point is added only when the right list has points. With corner
				// points on the right, the left bezier list ends without returning to upper-left.
				points.add(getRightBezierPoints().inner[0]);
			}
		}
		else
		{
			points.add(getLowerRight());
			points.add(getLowerLeft());
			points.add(getUpperLeft());
		}

		// Append copies of the leading points that lie more than a pixel away from the first point,
		// stopping once a point is at least two pixels away.
		int extremePoints = Math.min(points.getCount() / 2, 5);
		// This needs at least four points. At most indices 1 to 4 are examined. For example, 7
		// points gives min(3, 5) = 3, so only indices 1 and 2 are checked.
		if (extremePoints > 1)
		{
			int i = 0;
			Point lastRightPoint = points.inner[i];
			double distance = 0;
			double lastPointX = lastRightPoint.getX();
			double lastPointY = lastRightPoint.getY();

			while (++i < extremePoints && distance < 2)
			{
				Point currentLeftPoint = points.inner[i];
				// This is the Manhattan distance from the first point, not from the previous one.
				// For example, (0,0) to (1,1) gives 2: that point is appended and the loop ends.
				distance = Math.abs(currentLeftPoint.getX() - lastPointX) + Math.abs(currentLeftPoint.getY() - lastPointY);
				if (distance > 1) // a line with more than one pixel
				{
					points.add(new Point(currentLeftPoint.getX(), currentLeftPoint.getY()));
				}
			}
		}

		setPoints(points);
	}


	/**
	 * Blends start and end into target, reusing target when it is given, and sizes it to the
	 * longer list. The shorter list is padded with its last point, or with the origin when it is
	 * empty. end must not be null. endFactor comes before startFactor.
	 */
	private static PointList interpolatePoints(PointList target, PointList start, PointList end, double endFactor, double startFactor)
	{
		PointList pl = null;
		if (target == null)
			pl = new PointList();
		else
			pl = target;

		PointList spts = null;
		if (start == null)
			spts = new PointList();
		else
			spts = start;

		int startLength = spts.getCount();
		int endLength = end.getCount();
		int maxLength = Math.max(startLength, endLength);

		// resize target
		if (pl.getCount() < maxLength)
			pl.insertRange(pl.getCount(), new Point[maxLength - pl.getCount()]);

		if (pl.getCount() > maxLength)
			pl.removeRange(maxLength, pl.getCount() - maxLength);

		// interpolate common length
		int commonLength = Math.min(startLength, endLength);

		// For example, start (0,0), end (10,20), endFactor 0.25 and startFactor 0.75 give (2.5,
		// 5).
		for (int i = 0; i < commonLength; i++)
			pl.inner[i] = new Point(spts.inner[i].getX() * startFactor + (end.inner[i].getX() * endFactor), (spts.inner[i].getY() * startFactor) + (end.inner[i].getY() * endFactor));

		// interpolate left over (if startLength is smaller)
		if (startLength < endLength)
		{

			// use last point as base for left over
			Point basePoint = startLength > 0 ? spts.inner[startLength - 1] : new Point(0, 0);

			for (int i = startLength; i < endLength; i++)
				pl.inner[i] = new Point(basePoint.getX() * startFactor + (end.inner[i].getX() * endFactor), (basePoint.getY() * startFactor) + (end.inner[i].getY() * endFactor));
		}

		// interpolate left over (if endLength is smaller)
		if (startLength > endLength)
		{

			// use last point as base for left over
			Point basePoint = endLength > 0 ? end.inner[endLength - 1] : new Point(0, 0);

			for (int i = endLength; i < startLength; i++)
				pl.inner[i] = new Point((spts.inner[i].getX() * startFactor) + (basePoint.getX() * endFactor), (spts.inner[i].getY() * startFactor) + (basePoint.getY() * endFactor));
		}

		return pl;
	}

	// Interpolates between the start and end slice appearances, reusing target when given
	public static SliceAppearance interpolate(SliceAppearance target, SliceAppearance start, SliceAppearance end, double endFactor, double startFactor)
	{
		// check to see if we need to build a new SliceAppearance instance or not
		SliceAppearance sa = null;
		// start and end must not be null. Fill, label, outline, style, item and index come from
		// end alone. The factors are used as given and are not normalized.
		if (target == null)
			sa = new SliceAppearance();
		else
			sa = target;

		sa.setFill(end.getFill());
		sa.setHasInnerLabel(end.getHasInnerLabel());
		sa.setInnerLabel(end.getInnerLabel());
		if (start.getHasInnerLabel() && end.getHasInnerLabel()) {
			sa.setInnerLabelPosition(new Point((start.getInnerLabelPosition().getX() * startFactor) + (end.getInnerLabelPosition().getX() * endFactor), (start.getInnerLabelPosition().getY() * startFactor) + (end.getInnerLabelPosition().getY() * endFactor)));
		}
		else if (end.getHasInnerLabel()) {
			// Only end has a label here, so the position is scaled from the origin. When end has
			// no label, the previous position is kept.
			sa.setInnerLabelPosition(new Point(end.getInnerLabelPosition().getX() * endFactor, end.getInnerLabelPosition().getY() * endFactor));
		}
		sa.setLowerLeft(new Point((start.getLowerLeft().getX() * startFactor) + (end.getLowerLeft().getX() * endFactor), (start.getLowerLeft().getY() * startFactor) + (end.getLowerLeft().getY() * endFactor)));
		sa.setLowerRight(new Point((start.getLowerRight().getX() * startFactor) + (end.getLowerRight().getX() * endFactor), (start.getLowerRight().getY() * startFactor) + (end.getLowerRight().getY() * endFactor)));
		sa.setUpperLeft(new Point((start.getUpperLeft().getX() * startFactor) + (end.getUpperLeft().getX() * endFactor), (start.getUpperLeft().getY() * startFactor) + (end.getUpperLeft().getY() * endFactor)));
		sa.setUpperRight(new Point((start.getUpperRight().getX() * startFactor) + (end.getUpperRight().getX() * endFactor), (start.getUpperRight().getY() * startFactor) + (end.getUpperRight().getY() * endFactor)));
		sa.setOffset(new Point((start.getOffset().getX() * startFactor) + (end.getOffset().getX() * endFactor), (start.getOffset().getY() * startFactor) + (end.getOffset().getY() * endFactor)));

		if (end.getBezierPoints() != null) {

			// With no bezier list on start, its straight left edge (upper-left to lower-left)
			// stands in, so the side morphs from a line.
			PointList spts = start.getBezierPoints();
			if (spts == null) {
				spts = new PointList();
				spts.add(start.getUpperLeft());
				spts.add(start.getLowerLeft());
			}

			// interpolate the bezier left points
			PointList pl = interpolatePoints(sa.getBezierPoints(), spts, end.getBezierPoints(), endFactor, startFactor);
			sa.setBezierPoints(pl);

		}
		else {
			// A null list makes initPoints fall back to the corner points.
			sa.setBezierPoints(null);
		}

		if (end.getRightBezierPoints() != null) {

			// With no right bezier list on start, its straight right edge (lower-right to
			// upper-right) stands in.
			PointList spts = start.getRightBezierPoints();
			if (spts == null) {
				spts = new PointList();
				spts.add(start.getLowerRight());
				spts.add(start.getUpperRight());
			}

			// interpolate the bezier right points
			PointList pl = interpolatePoints(sa.getRightBezierPoints(), spts, end.getRightBezierPoints(), endFactor, startFactor);
			sa.setRightBezierPoints(pl);
		}
		else {
			sa.setRightBezierPoints(null);
		}

		sa.setOutline(end.getOutline());
		sa.setStyle(end.getStyle());
		sa.setItem(end.getItem());
		sa.setIndex(end.getIndex());
		// This must run after every corner and bezier list is set. updatePoints does nothing, so
		// the setters never rebuild the outline.
		sa.initPoints();

		return sa;
	}			



	// The lower left corner of the slice.
	private Point _lowerLeft = new Point(0, 0);
	public Point setLowerLeft(Point value)
	{
		_lowerLeft = value;
		updatePoints();

		return value;
	}
	public Point getLowerLeft()
	{
		return _lowerLeft;
	}

	// The lower right corner of the slice.
	private Point _lowerRight = new Point(0, 0);
	public Point setLowerRight(Point value)
	{
		_lowerRight = value;
		updatePoints();

		return value;
	}
	public Point getLowerRight()
	{
		return _lowerRight;
	}

	// The upper right corner of the slice.
	private Point _upperRight = new Point(0, 0);
	public Point setUpperRight(Point value)
	{
		_upperRight = value;
		updatePoints();

		return value;
	}
	public Point getUpperRight()
	{
		return _upperRight;
	}

	// Called when a corner or bezier point changes; currently does nothing.
	private void updatePoints()
	{
	}

	// The style to apply to the slice.
	private Style _style;
	public Style setStyle(Style value)
	{
		_style = value;

		return value;
	}
	public Style getStyle()
	{
		return _style;
	}


	// The slice fill.
	private Brush _fill;
	public Brush setFill(Brush value)
	{
		_fill = value;

		return value;
	}
	public Brush getFill()
	{
		return _fill;
	}

	// The slice outline.
	private Brush _outline;
	public Brush setOutline(Brush value)
	{
		_outline = value;

		return value;
	}
	public Brush getOutline()
	{
		return _outline;
	}

	// The slice inner label.
	private Object _innerLabel;
	public Object setInnerLabel(Object value)
	{
		_innerLabel = value;

		return value;
	}
	public Object getInnerLabel()
	{
		return _innerLabel;
	}

	// The inner label position.
	private Point _innerLabelPosition;
	public Point setInnerLabelPosition(Point value)
	{
		_innerLabelPosition = value;

		return value;
	}
	public Point getInnerLabelPosition()
	{
		return _innerLabelPosition;
	}

	// A value that indicates if the slice has an inner label.
	private boolean _hasInnerLabel;
	public boolean setHasInnerLabel(boolean value)
	{
		_hasInnerLabel = value;

		return value;
	}
	public boolean getHasInnerLabel()
	{
		// Reports false while the label is null, even if the flag is set. interpolate depends on
		// this before it reads the label position.
		return _hasInnerLabel && _innerLabel != null;
	}

	// The item for this slice.
	private Object _item;
	public Object setItem(Object value)
	{
		_item = value;

		return value;
	}
	public Object getItem()
	{
		return _item;
	}

	// The index of this slice.
	private int _index;
	public int setIndex(int value)
	{
		_index = value;

		return value;
	}
	public int getIndex()
	{
		return _index;
	}

	// The bounds of the inner label.
	private Rect _innerLabelBounds;
	public Rect setInnerLabelBounds(Rect value)
	{
		_innerLabelBounds = value;

		return value;
	}
	public Rect getInnerLabelBounds()
	{
		return _innerLabelBounds;
	}

	// The bounds of the outer label.
	private Rect _outerLabelBounds;
	public Rect setOuterLabelBounds(Rect value)
	{
		_outerLabelBounds = value;

		return value;
	}
	public Rect getOuterLabelBounds()
	{
		return _outerLabelBounds;
	}

	// The inner label brush.
	private Brush _innerLabelBrush;
	public Brush setInnerLabelBrush(Brush value)
	{
		_innerLabelBrush = value;

		return value;
	}
	public Brush getInnerLabelBrush()
	{
		return _innerLabelBrush;
	}

	// The outside label brush.
	private Brush _outerLabelBrush;
	public Brush setOuterLabelBrush(Brush value)
	{
		_outerLabelBrush = value;

		return value;
	}
	public Brush getOuterLabelBrush()
	{
		return _outerLabelBrush;
	}

	// The slice visibility.
	private Visibility _visibility;
	public Visibility setVisibility(Visibility value)
	{
		_visibility = value;

		return value;
	}
	public Visibility getVisibility()
	{
		return _visibility;
	}

	// The outline thickness.
	private double _outlineThickness;
	public double setOutlineThickness(double value)
	{
		_outlineThickness = value;

		return value;
	}
	public double getOutlineThickness()
	{
		return _outlineThickness;
	}

	// The opacity.
	public double setOpacity(double value)
	{
		_opacity = value;

		return value;
	}
	public double getOpacity()
	{
		return _opacity;
	}

}
