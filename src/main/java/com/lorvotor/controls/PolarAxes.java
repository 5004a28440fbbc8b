package com.lorvotor.controls;

/**
 * The angle and radius axes of a polar series, used together to turn an (angle, radius) pair
 * into a point: the radius is a fraction of the unit window around its centre (0.5, 0.5), the
 * angle is in radians, and the point is then moved through the window into the viewport.
 */
class PolarAxes
{
	private final NumericRadiusAxisImplementation _radiusAxis;
	private final NumericAngleAxisImplementation _angleAxis;

	public PolarAxes(NumericRadiusAxisImplementation radiusAxis, NumericAngleAxisImplementation angleAxis)
	{
		_radiusAxis = radiusAxis;
		_angleAxis = angleAxis;
	}

	/**
	 * The point of one item, with the axis settings given rather than read from the axes.
	 */
	public Point getScaledPoint(double angleValue, double radiusValue, Rect windowRect, Rect viewportRect,
			boolean angleAxisIsLogarithmic, boolean angleAxisIsInverted, boolean radiusAxisIsLogarithmic, boolean radiusAxisIsInverted,
			double radiusExtentScale, double innerRadiusExtentScale)
	{
		double angle = _angleAxis.getScaledAngle(angleValue, angleAxisIsLogarithmic, angleAxisIsInverted);
		double radius = _radiusAxis.getScaledValue(radiusValue, radiusAxisIsLogarithmic, radiusAxisIsInverted, radiusExtentScale, innerRadiusExtentScale);
		double x = 0.5 + radius * Math.cos(angle);
		double y = 0.5 + radius * Math.sin(angle);
		return new Point(ViewportUtils.transformXToViewport(x, windowRect, viewportRect), ViewportUtils.transformYToViewport(y, windowRect, viewportRect));
	}

	/**
	 * Fills result with the point of every item of the two columns. xFunction and yFunction get
	 * the item index and its angle and give the x and y factors of the radius (cos and sin for a
	 * plain polar series). With useCachedAxisSettings the axes' cached settings are used,
	 * otherwise their current ones.
	 */
	public void getScaledPoints(List__1<Point> result, IFastItemColumn__1<Double> angleColumn, IFastItemColumn__1<Double> radiusColumn,
			Rect windowRect, Rect viewportRect, Func__3<Integer, Double, Double> xFunction, Func__3<Integer, Double, Double> yFunction,
			boolean useCachedAxisSettings)
	{
		int count = Math.min(angleColumn.getCount(), radiusColumn.getCount());
		result.clear();
		for (int i = 0; i < count; i++)
		{
			double angle;
			double radius;
			if (useCachedAxisSettings)
			{
				angle = _angleAxis.getScaledAngle(angleColumn.getItem(i));
				radius = _radiusAxis.getScaledValue(radiusColumn.getItem(i));
			}
			else
			{
				angle = _angleAxis.getScaledAngle(angleColumn.getItem(i), _angleAxis.getIsReallyLogarithmic(), _angleAxis.getIsInverted());
				radius = _radiusAxis.getScaledValue(radiusColumn.getItem(i), _radiusAxis.getIsReallyLogarithmic(), _radiusAxis.getIsInverted(),
						_radiusAxis.getActualRadiusExtentScale(), _radiusAxis.getActualInnerRadiusExtentScale());
			}
			double x = 0.5 + radius * xFunction.invoke(i, angle);
			double y = 0.5 + radius * yFunction.invoke(i, angle);
			result.add(new Point(ViewportUtils.transformXToViewport(x, windowRect, viewportRect), ViewportUtils.transformYToViewport(y, windowRect, viewportRect)));
		}
	}

	/**
	 * The viewport x of an (angle, radius) pair; xFunction gives the x factor of the angle.
	 */
	public double getXValue(Double angleValue, Double radiusValue, Rect windowRect, Rect viewportRect, Func__2<Double, Double> xFunction)
	{
		double angle = _angleAxis.getScaledAngle(angleValue);
		double radius = _radiusAxis.getScaledValue(radiusValue);
		return ViewportUtils.transformXToViewport(0.5 + radius * xFunction.invoke(angle), windowRect, viewportRect);
	}

	/**
	 * The viewport y of an (angle, radius) pair; yFunction gives the y factor of the angle.
	 */
	public double getYValue(Double angleValue, Double radiusValue, Rect windowRect, Rect viewportRect, Func__2<Double, Double> yFunction)
	{
		double angle = _angleAxis.getScaledAngle(angleValue);
		double radius = _radiusAxis.getScaledValue(radiusValue);
		return ViewportUtils.transformYToViewport(0.5 + radius * yFunction.invoke(angle), windowRect, viewportRect);
	}
}
