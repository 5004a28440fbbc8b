/*
 * ErrorBarsHelper turns error amounts into pixel bar lengths and centers, and appends bar line
 * segments to a path geometry. Every size method and the standard-deviation branch of each center
 * method follow the same steps. They ask the viewport host for the viewport and window rects
 * through out-parameters and for the effective viewport. They then build a
 * ScalerParamsImplementation carrying the axis's inversion flag and map values through the axis's
 * getScaledValue or getUnscaledValue. A size is the rounded, non-negative pixel distance between
 * the axis reference value and the error value, handed back through a ByRefParam. The only state
 * is the two hosts given to the constructor.
 */
package com.lorvotor.controls;

class ErrorBarsHelper
{
	private ISupportsErrorBars _errorBarsHost;
	private ISupportsErrorBars getErrorBarsHost()
	{
		return this._errorBarsHost;
	}

	private void setErrorBarsHost(ISupportsErrorBars value)
	{
		this._errorBarsHost = value;
	}

	/**
	 * Source of the viewport and window rects that every scaling call in this class needs.
	 */
	private IProvidesViewport _viewportHost;
	private IProvidesViewport getViewportHost()
	{
		return this._viewportHost;
	}

	private void setViewportHost(IProvidesViewport value)
	{
		this._viewportHost = value;
	}

	public ErrorBarsHelper(ISupportsErrorBars errorBarsHost, IProvidesViewport viewportHost)
	{
		this.setErrorBarsHost(errorBarsHost);
		this.setViewportHost(viewportHost);
	}

	/**
	 * Percentage and data calculators count as dependent; every other type, standard deviation
	 * included, is treated as independent.
	 */
	public boolean isCalculatorIndependent(IErrorBarCalculator calculator)
	{
		ErrorBarCalculatorType calculatorType = calculator.getCalculatorType();

		if (calculatorType != ErrorBarCalculatorType.PERCENTAGE && calculatorType != ErrorBarCalculatorType.DATA)
		{
			return true;
		}
		return false;
	}

	/**
	 * The position is overwritten only for calculators with a constant position, so the caller
	 * must seed inoutPosition with the value to keep otherwise.
	 */
	public void calculateIndependentErrorBarPosition(IErrorBarCalculator calculator, ByRefParam<Double> inoutPosition)
	{
		if (calculator.hasConstantPosition())
		{
			inoutPosition.value = calculator.getPosition();
		}
	}

	/**
	 * Sizes a bar from the calculator's independent value: the pixel distance on axisInfo between
	 * the reference value and that value. Example: reference at 200 px and value at 155.6 px give
	 * 200 - 155.6 = 44.4, rounded to 44, with abs keeping it positive whatever the axis direction.
	 */
	public void calculateIndependentErrorBarSize(IErrorBarCalculator calculator, NumericAxisBaseImplementation axisInfo, ByRefParam<Double> outSize)
	{
		class IndependentErrorBarSizeRects
		{
			public Rect windowRect;
			public Rect viewportRect;
		}
		IndependentErrorBarSizeRects rects = new IndependentErrorBarSizeRects();
		rects.windowRect = null;
		rects.viewportRect = null;

		{
			// ByRefParam wrappers stand in for out parameters; the host fills them, and the
			// results are copied back into rects right after the call.
			ByRefParam<Rect> viewportParam = new ByRefParam<Rect>(rects.viewportRect);
			ByRefParam<Rect> windowParam = new ByRefParam<Rect>(rects.windowRect);
			getViewportHost().getViewportViewInfo(viewportParam, windowParam);
			rects.viewportRect = viewportParam.value;
			rects.windowRect = windowParam.value;
		}
		// The effective viewport is fetched separately from the viewport rect and passed as its
		// own argument to the scaler params.
		Rect actualViewportRect = this.getViewportHost().getEffectiveViewport();

		ScalerParamsImplementation paramsImplementation = new ScalerParamsImplementation(
			rects.windowRect,
			rects.viewportRect,
			axisInfo.getIsInverted(),
			actualViewportRect);

		outSize.value = (double)Math.abs(Math.round(axisInfo.getScaledValue(
			axisInfo.getReferenceValue(),
			paramsImplementation)
			- axisInfo.getScaledValue(
			calculator.getIndependentValue(),
			paramsImplementation)));
	}

	/**
	 * Here position is a pixel coordinate on the dependent axis: it is unscaled back to a data
	 * value, the calculator derives the error value from it, and that value's pixel distance from
	 * the reference value is the size.
	 */
	public void calculateDependentErrorBarSize(double position, IErrorBarCalculator calculator, NumericAxisBaseImplementation dependentAxis, ByRefParam<Double> outSize)
	{
		class DependentErrorBarSizeRects
		{
			public Rect windowRect;
			public Rect viewportRect;
		}
		DependentErrorBarSizeRects rects = new DependentErrorBarSizeRects();
		rects.windowRect = null;
		rects.viewportRect = null;

		{
			ByRefParam<Rect> viewportParam = new ByRefParam<Rect>(rects.viewportRect);
			ByRefParam<Rect> windowParam = new ByRefParam<Rect>(rects.windowRect);
			getViewportHost().getViewportViewInfo(viewportParam, windowParam);
			rects.viewportRect = viewportParam.value;
			rects.windowRect = windowParam.value;
		}
		Rect actualViewportRect = this.getViewportHost().getEffectiveViewport();

		ScalerParamsImplementation paramsDependent = new ScalerParamsImplementation(
			rects.windowRect,
			rects.viewportRect,
			dependentAxis.getIsInverted(),
			actualViewportRect);

		double valueWindowDependent = dependentAxis.getUnscaledValue(
			position,
			paramsDependent);

		double dependentValue = calculator.getDependentValue(
			valueWindowDependent);

		outSize.value = (double)Math.abs(Math.round(dependentAxis.getScaledValue(
			dependentAxis.getReferenceValue(),
			paramsDependent)
			- dependentAxis.getScaledValue(
			dependentValue,
			paramsDependent)));
	}

	/**
	 * Two-axis variant: the pixel position is unscaled on the independent axis, but the
	 * calculator's result is measured on the dependent axis. The two scaler params differ only in
	 * which axis supplies the inversion flag.
	 */
	public void calculateDependentErrorBarSize(double position, IErrorBarCalculator calculator, NumericAxisBaseImplementation independentAxis, NumericAxisBaseImplementation dependentAxis, ByRefParam<Double> outSize)
	{
		class DependentErrorBarSizeWithAxisRects
		{
			public Rect windowRect;
			public Rect viewportRect;
		}
		DependentErrorBarSizeWithAxisRects rects = new DependentErrorBarSizeWithAxisRects();
		rects.windowRect = null;
		rects.viewportRect = null;

		{
			ByRefParam<Rect> viewportParam = new ByRefParam<Rect>(rects.viewportRect);
			ByRefParam<Rect> windowParam = new ByRefParam<Rect>(rects.windowRect);
			getViewportHost().getViewportViewInfo(viewportParam, windowParam);
			rects.viewportRect = viewportParam.value;
			rects.windowRect = windowParam.value;
		}
		Rect actualViewportRect = this.getViewportHost().getEffectiveViewport();

		ScalerParamsImplementation paramsIndependent = new ScalerParamsImplementation(
			rects.windowRect,
			rects.viewportRect,
			independentAxis.getIsInverted(),
			actualViewportRect);

		ScalerParamsImplementation paramsDependent = new ScalerParamsImplementation(
			rects.windowRect,
			rects.viewportRect,
			dependentAxis.getIsInverted(),
			actualViewportRect);

		double valueWindowDependent = independentAxis.getUnscaledValue(
			position,
			paramsIndependent);

		double dependentValue = calculator.getDependentValue(
			// assume that independent value == position
			valueWindowDependent);

		outSize.value = (double)Math.abs(Math.round(dependentAxis.getScaledValue(
			dependentAxis.getReferenceValue(),
			paramsDependent)
			- dependentAxis.getScaledValue(
			dependentValue,
			paramsDependent)));
	}

	/**
	 * Used when the error value is already known in data units; only the reference-to-value pixel
	 * distance is computed.
	 */
	public void calculateErrorBarSize(double value, NumericAxisBaseImplementation axisInfo, ByRefParam<Double> outSize)
	{
		class ErrorBarSizeRects
		{
			public Rect windowRect;
			public Rect viewportRect;
		}
		ErrorBarSizeRects rects = new ErrorBarSizeRects();
		rects.windowRect = null;
		rects.viewportRect = null;

		{
			ByRefParam<Rect> viewportParam = new ByRefParam<Rect>(rects.viewportRect);
			ByRefParam<Rect> windowParam = new ByRefParam<Rect>(rects.windowRect);
			getViewportHost().getViewportViewInfo(viewportParam, windowParam);
			rects.viewportRect = viewportParam.value;
			rects.windowRect = windowParam.value;
		}
		Rect actualViewportRect = this.getViewportHost().getEffectiveViewport();

		ScalerParamsImplementation paramsImplementation = new ScalerParamsImplementation(
			rects.windowRect,
			rects.viewportRect,
			axisInfo.getIsInverted(),
			actualViewportRect);

		outSize.value = (double)Math.abs(Math.round(axisInfo.getScaledValue(
			axisInfo.getReferenceValue(),
			paramsImplementation)
			- axisInfo.getScaledValue(
			value,
			paramsImplementation)));
	}

	/**
	 * Adds one bar of size pixels from center: to the right for the positive bar (applyTransform
	 * true, as the scatter series passes it), to the left for the negative one.
	 */
	public void addErrorBarHorizontal(PathGeometry geometry, Point center, double size, boolean applyTransform)
	{
		PathFigure figure = new PathFigure();
		figure.setStartPoint(center);
		// Size is applied as given, so a negative size would draw the bar on the opposite side.
		figure.getSegments().add(new LineSegment(new Point(applyTransform ? center.getX() + size : center.getX() - size, center.getY())));
		geometry.getFigures().add(figure);
	}

	/**
	 * Adds one bar of size pixels from center: upwards for the positive bar, downwards for the
	 * negative one.
	 */
	public void addErrorBarVertical(PathGeometry geometry, Point center, double size, boolean applyTransform)
	{
		PathFigure figure = new PathFigure();
		figure.setStartPoint(center);
		// Subtracting from Y moves the end point up the screen, because screen Y grows downward.
		figure.getSegments().add(new LineSegment(new Point(center.getX(), applyTransform ? center.getY() - size : center.getY() + size)));
		geometry.getFigures().add(figure);
	}

	/**
	 * For standard-deviation calculators the bar center moves horizontally to the pixel of
	 * valueIndependent on independentAxis while keeping the point's Y. Every other type is
	 * centered on currentPoint itself. Both coordinates are rounded to whole pixels.
	 */
	public Point calculateErrorBarCenterHorizontal(IErrorBarCalculator calculator, NumericAxisBaseImplementation independentAxis, Point currentPoint, double valueIndependent)
	{
		class ErrorBarCenterHorizontalRects
		{
			public Rect windowRect;
			public Rect viewportRect;
		}
		ErrorBarCenterHorizontalRects rects = new ErrorBarCenterHorizontalRects();
		Point returnPoint = new Point();
		if (calculator.getCalculatorType() == ErrorBarCalculatorType.STANDARD_DEVIATION)
		{
			rects.windowRect = null;
			rects.viewportRect = null;

			{
				ByRefParam<Rect> viewportParam = new ByRefParam<Rect>(rects.viewportRect);
				ByRefParam<Rect> windowParam = new ByRefParam<Rect>(rects.windowRect);
				getViewportHost().getViewportViewInfo(viewportParam, windowParam);
				rects.viewportRect = viewportParam.value;
				rects.windowRect = windowParam.value;
			}
			Rect actualViewportRect = this.getViewportHost().getEffectiveViewport();

			ScalerParamsImplementation paramsImplementation = new ScalerParamsImplementation(
				rects.windowRect,
				rects.viewportRect,
				independentAxis.getIsInverted(),
				actualViewportRect);

			returnPoint.setX(Math.round(independentAxis.getScaledValue(
				valueIndependent,
				paramsImplementation)));

			returnPoint.setY(Math.round(currentPoint.getY()));
		}
		else
		{
			returnPoint.setX(Math.round(currentPoint.getX()));
			returnPoint.setY(Math.round(currentPoint.getY()));
		}
		return returnPoint;
	}

	/**
	 * Vertical counterpart: for standard deviation the center Y is replaced by valueIndependent
	 * scaled on the axis passed as independentAxis, and X stays at the point's X.
	 */
	public Point calculateErrorBarCenterVertical(IErrorBarCalculator calculator, NumericAxisBaseImplementation independentAxis, Point currentPoint, double valueIndependent)
	{
		class ErrorBarCenterVerticalRects
		{
			public Rect windowRect;
			public Rect viewportRect;
		}
		ErrorBarCenterVerticalRects rects = new ErrorBarCenterVerticalRects();
		Point returnPoint = new Point();
		if (calculator.getCalculatorType() == ErrorBarCalculatorType.STANDARD_DEVIATION)
		{
			rects.windowRect = null;
			rects.viewportRect = null;

			{
				ByRefParam<Rect> viewportParam = new ByRefParam<Rect>(rects.viewportRect);
				ByRefParam<Rect> windowParam = new ByRefParam<Rect>(rects.windowRect);
				getViewportHost().getViewportViewInfo(viewportParam, windowParam);
				rects.viewportRect = viewportParam.value;
				rects.windowRect = windowParam.value;
			}
			Rect actualViewportRect = this.getViewportHost().getEffectiveViewport();

			ScalerParamsImplementation paramsImplementation = new ScalerParamsImplementation(
				rects.windowRect,
				rects.viewportRect,
				independentAxis.getIsInverted(),
				actualViewportRect);

			returnPoint.setX(Math.round(currentPoint.getX()));

			returnPoint.setY(Math.round(independentAxis.getScaledValue(
				valueIndependent,
				paramsImplementation)));
		}
		else
		{
			returnPoint.setX(Math.round(currentPoint.getX()));
			returnPoint.setY(Math.round(currentPoint.getY()));
		}
		return returnPoint;
	}

}
