package com.lorvotor.controls;

/**
 * Geometry of the polar axes. Values are in window units: the plot is the unit square with the
 * center at (0.5, 0.5), radii are distances from the center and angles are radians measured
 * from the positive x direction towards positive y. Shapes are converted to viewport pixels
 * through the window and viewport.
 */
class PolarAxisRenderingManager
{
	private static final double FULL_TURN = 2.0 * Math.PI;

	/**
	 * The distance from the center to the nearest point of the window; 0 when the center is in
	 * the window.
	 */
	public double getClosestRadiusValue(Rect windowRect)
	{
		double dx = Math.max(Math.max(windowRect._left - 0.5, 0.5 - windowRect._right), 0.0);
		double dy = Math.max(Math.max(windowRect._top - 0.5, 0.5 - windowRect._bottom), 0.0);
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * The distance from the center to the farthest corner of the window.
	 */
	public double getFurthestRadiusValue(Rect windowRect)
	{
		double dx = Math.max(Math.abs(windowRect._left - 0.5), Math.abs(windowRect._right - 0.5));
		double dy = Math.max(Math.abs(windowRect._top - 0.5), Math.abs(windowRect._bottom - 0.5));
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * The angles that the window shows: 0 to 2π when it holds the center, otherwise the smallest
	 * and largest angle of its corners. When the window lies across the positive x direction the
	 * range runs past 2π, for example 7π/4 to 9π/4.
	 */
	public void getMinMaxAngle(Rect windowRect, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle)
	{
		if (windowRect._left <= 0.5 && windowRect._right >= 0.5 && windowRect._top <= 0.5 && windowRect._bottom >= 0.5)
		{
			minAngle.value = 0.0;
			maxAngle.value = FULL_TURN;
			return;
		}
		boolean crossesZero = windowRect._left > 0.5 && windowRect._top < 0.5 && windowRect._bottom >= 0.5;
		double[] xs = { windowRect._left, windowRect._right };
		double[] ys = { windowRect._top, windowRect._bottom };
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		for (double x : xs)
		{
			for (double y : ys)
			{
				double angle = Math.atan2(y - 0.5, x - 0.5);
				if (angle < 0)
				{
					angle += FULL_TURN;
				}
				if (crossesZero && angle < Math.PI)
				{
					angle += FULL_TURN;
				}
				min = Math.min(min, angle);
				max = Math.max(max, angle);
			}
		}
		minAngle.value = min;
		maxAngle.value = max;
	}

	/**
	 * Sets the visible angles of a numeric angle axis and adds the visible value ranges.
	 */
	public void determineView(Rect windowRect, PolarAxisRenderingParameters parameters, double actualMinimum, double actualMaximum,
			boolean isInverted, Func__2<Double, Double> getUnscaledAngle, double resolution)
	{
		double[] angles = this.addRanges(windowRect, parameters, actualMinimum, actualMaximum, isInverted, getUnscaledAngle, resolution);
		parameters.setMinAngle(angles[0]);
		parameters.setMaxAngle(angles[1]);
	}

	/**
	 * Sets the visible angles of a category angle axis and adds the visible value ranges.
	 */
	public void determineView(Rect windowRect, RadialAxisRenderingParameters parameters, double actualMinimum, double actualMaximum,
			boolean isInverted, Func__2<Double, Double> getUnscaledAngle, double resolution)
	{
		double[] angles = this.addRanges(windowRect, parameters, actualMinimum, actualMaximum, isInverted, getUnscaledAngle, resolution);
		parameters.setMinAngle(angles[0]);
		parameters.setMaxAngle(angles[1]);
	}

	/**
	 * The whole range is visible when the window shows the full turn. Otherwise the visible
	 * angles are unscaled; when they run across the start of the axis the visible values wrap,
	 * and two ranges are added: to the actual maximum, and from the actual minimum.
	 */
	private double[] addRanges(Rect windowRect, AxisRenderingParametersBase parameters, double actualMinimum, double actualMaximum,
			boolean isInverted, Func__2<Double, Double> getUnscaledAngle, double resolution)
	{
		ByRefParam<Double> minAngle = new ByRefParam<Double>(0.0);
		ByRefParam<Double> maxAngle = new ByRefParam<Double>(0.0);
		this.getMinMaxAngle(windowRect, minAngle, maxAngle);
		if (maxAngle.value - minAngle.value >= FULL_TURN)
		{
			parameters.getRangeInfos().add(createRange(actualMinimum, actualMaximum, resolution));
		}
		else
		{
			double first = getUnscaledAngle.invoke(minAngle.value);
			double last = getUnscaledAngle.invoke(maxAngle.value);
			if (isInverted)
			{
				double swap = first;
				first = last;
				last = swap;
			}
			if (first <= last)
			{
				parameters.getRangeInfos().add(createRange(first, last, resolution));
			}
			else
			{
				parameters.getRangeInfos().add(createRange(first, actualMaximum, resolution));
				parameters.getRangeInfos().add(createRange(actualMinimum, last, resolution));
			}
		}
		return new double[] { minAngle.value, maxAngle.value };
	}

	private static RangeInfo createRange(double visibleMinimum, double visibleMaximum, double resolution)
	{
		RangeInfo info = new RangeInfo();
		info.setVisibleMinimum(visibleMinimum);
		info.setVisibleMaximum(visibleMaximum);
		info.setResolution(resolution);
		return info;
	}

	/**
	 * A circle (or the arc from minAngle to maxAngle) of the given radius about the center.
	 */
	public void concentricLine(GeometryCollection geometry, double radius, Rect viewportRect, Rect windowRect, Point center, double minAngle, double maxAngle)
	{
		if (radius < 0 || Double.isNaN(radius))
		{
			return;
		}
		if (maxAngle - minAngle >= FULL_TURN)
		{
			EllipseGeometry circle = new EllipseGeometry();
			circle.setCenter(toViewport(center, 0.0, 0.0, windowRect, viewportRect));
			circle.setRadiusX(radiusX(radius, windowRect, viewportRect));
			circle.setRadiusY(radiusY(radius, windowRect, viewportRect));
			geometry.add(circle);
			return;
		}
		PathFigure figure = new PathFigure();
		figure.setIsFilled(false);
		figure.setStartPoint(toViewport(center, radius, minAngle, windowRect, viewportRect));
		figure.getSegments().add(arc(center, radius, minAngle, maxAngle, true, windowRect, viewportRect));
		PathGeometry path = new PathGeometry();
		path.getFigures().add(figure);
		geometry.add(path);
	}

	/**
	 * The band between two radii, over the full turn or from minAngle to maxAngle.
	 */
	public void concentricStrip(GeometryCollection geometry, double startRadius, double endRadius, Rect viewportRect, Rect windowRect, Point center, double minAngle, double maxAngle)
	{
		double inner = Math.min(startRadius, endRadius);
		double outer = Math.max(startRadius, endRadius);
		if (maxAngle - minAngle >= FULL_TURN)
		{
			PathGeometry path = new PathGeometry();
			path.getFigures().add(circleFigure(center, outer, windowRect, viewportRect));
			path.getFigures().add(circleFigure(center, inner, windowRect, viewportRect));
			geometry.add(path);
			return;
		}
		geometry.add(sector(center, inner, outer, minAngle, maxAngle, windowRect, viewportRect));
	}

	/**
	 * A line along the given angle from minLength to maxLength.
	 */
	public void radialLine(GeometryCollection geometry, double angle, Rect viewportRect, Rect windowRect, double minLength, double maxLength, Point center)
	{
		LineGeometry line = new LineGeometry();
		line.setStartPoint(toViewport(center, minLength, angle, windowRect, viewportRect));
		line.setEndPoint(toViewport(center, maxLength, angle, windowRect, viewportRect));
		geometry.add(line);
	}

	/**
	 * The wedge between two angles, from minLength to maxLength.
	 */
	public void radialStrip(GeometryCollection geometry, double startAngle, double endAngle, Rect viewportRect, Rect windowRect, double minLength, double maxLength, Point center)
	{
		geometry.add(sector(center, minLength, maxLength, Math.min(startAngle, endAngle), Math.max(startAngle, endAngle), windowRect, viewportRect));
	}

	private static PathGeometry sector(Point center, double inner, double outer, double startAngle, double endAngle, Rect windowRect, Rect viewportRect)
	{
		PathFigure figure = new PathFigure();
		figure.setIsClosed(true);
		figure.setStartPoint(toViewport(center, outer, startAngle, windowRect, viewportRect));
		figure.getSegments().add(arc(center, outer, startAngle, endAngle, true, windowRect, viewportRect));
		figure.getSegments().add(new LineSegment(toViewport(center, inner, endAngle, windowRect, viewportRect)));
		figure.getSegments().add(arc(center, inner, endAngle, startAngle, false, windowRect, viewportRect));
		PathGeometry path = new PathGeometry();
		path.getFigures().add(figure);
		return path;
	}

	private static PathFigure circleFigure(Point center, double radius, Rect windowRect, Rect viewportRect)
	{
		PathFigure figure = new PathFigure();
		figure.setIsClosed(true);
		figure.setStartPoint(toViewport(center, radius, 0.0, windowRect, viewportRect));
		figure.getSegments().add(arc(center, radius, 0.0, Math.PI, true, windowRect, viewportRect));
		figure.getSegments().add(arc(center, radius, Math.PI, FULL_TURN, true, windowRect, viewportRect));
		return figure;
	}

	/**
	 * An arc ending at endAngle. Growing angles turn clockwise on the screen, since y grows
	 * downwards.
	 */
	private static ArcSegment arc(Point center, double radius, double startAngle, double endAngle, boolean clockwise, Rect windowRect, Rect viewportRect)
	{
		ArcSegment arc = new ArcSegment();
		arc.setPoint(toViewport(center, radius, endAngle, windowRect, viewportRect));
		arc.setSize(new Size(radiusX(radius, windowRect, viewportRect), radiusY(radius, windowRect, viewportRect)));
		arc.setIsLargeArc(Math.abs(endAngle - startAngle) > Math.PI);
		arc.setSweepDirection(clockwise ? SweepDirection.CLOCKWISE : SweepDirection.COUNTERCLOCKWISE);
		return arc;
	}

	private static Point toViewport(Point center, double radius, double angle, Rect windowRect, Rect viewportRect)
	{
		double x = center.getX() + radius * Math.cos(angle);
		double y = center.getY() + radius * Math.sin(angle);
		return new Point(ViewportUtils.transformXToViewport(x, windowRect, viewportRect), ViewportUtils.transformYToViewport(y, windowRect, viewportRect));
	}

	private static double radiusX(double radius, Rect windowRect, Rect viewportRect)
	{
		return radius / windowRect._width * viewportRect._width;
	}

	private static double radiusY(double radius, Rect windowRect, Rect viewportRect)
	{
		return radius / windowRect._height * viewportRect._height;
	}
}
