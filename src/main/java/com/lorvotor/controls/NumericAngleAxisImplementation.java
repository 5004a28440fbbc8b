package com.lorvotor.controls;

/**
 * Angle axis that maps numeric values onto a full circle, 0 to 2π radians plus a start offset,
 * around a center at (.5, .5). It depends on a radius axis for its crossing radius and extents.
 */
class NumericAngleAxisImplementation
	extends NumericAxisBaseImplementation
	implements IAngleScaler
{
	// <summary>
	// The name of the <see cref="StartAngleOffset"/> dependency property.
	// </summary>
	public static final String StartAngleOffsetPropertyName = "StartAngleOffset";

	// <summary>
	// This is the backing store for the <see cref="StartAngleOffset"/> dependency property.
	// </summary>
	public static DependencyProperty startAngleOffsetProperty = DependencyProperty.register(StartAngleOffsetPropertyName, Double.class, NumericAngleAxisImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((NumericAngleAxisImplementation)d).raisePropertyChanged(StartAngleOffsetPropertyName, e.getOldValue(), e.getNewValue()); } }));


	// <summary>
	// Used to prevent reentry of UpdateRANGE when it invalidates and re-renders the viewport causing another call to UpdateRANGE.
	// </summary>
	private boolean _preventReentry;

	// <summary>
	// Last Value used to float the panel due to a crossing axis change.
	// </summary>
	private double _lastCrossing = Double.NaN;

	// <summary>
	// The actual start angle offset in RADIANS.
	// </summary>
	private double _startAngleOffsetRadians;

	@Override

	public AxisView createView()
	{
		return new NumericAngleAxisView(this);
	}

	@Override

	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		setNumericAngleView((NumericAngleAxisView) view);
	}

	// <summary>
	// Sets the <see cref="NumericAngleAxisView"/> associated with this instance.
	// </summary>
	private NumericAngleAxisView _numericAngleView;

	public NumericAngleAxisView setNumericAngleView(NumericAngleAxisView value)
	{
		return (_numericAngleView = value);
	}

	// <summary>
	// Gets the <see cref="NumericAngleAxisView"/> associated with this instance.
	// </summary>
	public NumericAngleAxisView getNumericAngleView()
	{
		return _numericAngleView;
	}

	// <summary>
	// Sets the rendering manager for this instance.
	// </summary>
	private PolarAxisRenderingManager _renderingManager;

	public PolarAxisRenderingManager setRenderingManager(PolarAxisRenderingManager value)
	{
		return (_renderingManager = value);
	}

	// <summary>
	// Gets the rendering manager for this instance.
	// </summary>
	public PolarAxisRenderingManager getRenderingManager()
	{
		return _renderingManager;
	}

	// <summary>
	// Initializes a new instance of the <see cref="NumericAngleAxisImplementation"/> class.
	// </summary>
	public NumericAngleAxisImplementation()
	{
		setDefaultStyleKey(NumericAngleAxisImplementation.class);
		setRenderingManager(new PolarAxisRenderingManager());
		setRenderer(createRenderer());

	}

	@Override

	public AxisLabelPanelBase createLabelPanel()
	{
		final LabelPanelContext context = new LabelPanelContext();

		AngleAxisLabelPanel panel = new AngleAxisLabelPanel();

		// Expose a method to get the actual angles when laying out labels
		panel.setGetPoint(new Func__2<Double, Point>()
		{
			// Recomputes the window and viewport on every call, so label positions follow the
			// current view and the panel's current extent.
			public Point invoke(Double value)
			{
				// Get the actual window rect of the series viewer
				context.windowRect = (getSeriesViewer() != null) ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();

				// If the window rect is not empty determine the view port rect
				context.viewportRect = !context.windowRect.getIsEmpty() ? getViewportRect() : Rect.getEmpty();

				// Convert the axis value to a point using the same logic as the axis rNdering.
				final Point point = getLabelLocationPoint(value, new Point(.5, .5), context.windowRect, context.viewportRect, getLabelPanel().getExtent());

				// Expose this point to the Label panel
				return point;
			}
		});

		// Return the panel
		return panel;
	}

	// <summary>
	// Fetches the crossing value of this axis on the radius axis.
	// </summary>
	// <returns>The crossing value.</returns>
	private double fetchCrossingValue()
	{
		// With no radius axis, labels and lines sit at radius 0.
		if (getRadiusAxis() == null)
		{
			return 0.0;
		}

		// With no crossing value, the axis sits at the radius axis's effective maximum length.
		if (!hasCrossingValue())
		{
			return getRadiusAxis().getEffectiveMaximumLength();
		}

		// The crossing value is scaled by the radius axis, so it is a length in that axis's scaled
		// units.
		double orig = getRadiusAxis().getScaledValue(Convert.toDouble(getCrossingValue()));
		return orig;
	}

	/**
	 * Rounds to 10 decimal places, so an angle that misses a boundary only by floating-point noise
	 * counts as on it. For example, a difference of 1e-15 rounds to 0.
	 */
	private double round10(double d)
	{
		return Math.round(d * Math.pow(10, 10)) / Math.pow(10, 10);
	}


	// <summary>
	// Creates a renderer instance.
	// </summary>
	// <returns>Axis renderer.</returns>
	@Override
	public NumericAxisRenderer createRenderer()
	{
		// Initialize the context
		final RendererContext context = new RendererContext();

		// Generate a renderer
		final NumericAxisRenderer renderer = super.createRenderer();

		renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>() {
			public void invoke(Double y) {
				// don't float labels that aren't visible
				if (getLabelSettings() != null && getLabelSettings().getVisibility() != Visibility.VISIBLE)
				{
					return;
				}

				if (getRadiusAxis() == null)
				{
					return;
				}

				// After forcePanelRefloat sets _lastCrossing to NaN, this test is always true,
				// because NaN never equals any value.
				if (_lastCrossing != y)
				{
					context.dataChart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
    
					if (context.dataChart == null)
					{
						return;
					}

					// _lastCrossing is recorded only once a data chart is found, so calls made
					// without a chart try again later.
					_lastCrossing = y;
					getLabelPanel().setCrossingValue(y);
					context.dataChart.invalidatePanels();

					// Other axes whose label panel is an AngleAxisLabelPanel must lay their labels
					// out again. This axis is skipped because its panel was just given the new
					// crossing value.
					IEnumerator__1<AxisImplementation> enumerator = context.dataChart.getAxes().getEnumerator();
					while (enumerator.moveNext())
					{
						context.axis = enumerator.getCurrent();

						if (context.axis == NumericAngleAxisImplementation.this)
						{
							continue;
						}

						if (Caster.dynamicCast(context.axis.getLabelPanel(), AngleAxisLabelPanel.class) != null)
						{
							context.axis.getView().labelNeedRearrange();
						}
					}
				}
			}
		});

		// Assign determine crossing value callback
		renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler()
		{
			public void invoke(AxisRenderingParametersBase renderingParams)
			{
				// Find the y-value for the crossing axis
				final double crossingValue = fetchCrossingValue();

				// Set the crossing value on the rendering params
				renderingParams.setCrossingValue(crossingValue);

				renderingParams.setRelativeCrossingValue(renderingParams.getCrossingValue());
			}
		});

		// Assign render axis line callback
		renderer.setAxisLine(new RenderAxisLineHandler()
		{
			public void invoke(AxisRenderingParametersBase renderingParams)
			{
				// Set the axis params on the rendering context.
				context.axisParams = Caster.dynamicCast(renderingParams, PolarAxisRenderingParameters.class);

				// Only render the axis line at the first radius.
				if (context.axisParams.getCurrentRangeInfo() != context.axisParams.getRangeInfos().inner[0])
				{
					return;
				}

				getRenderingManager().concentricLine(renderingParams.getAxisGeometry(), renderingParams.getCrossingValue(),
					renderingParams.getViewportRect(), renderingParams.getWindowRect(),
					context.axisParams.getCenter(),
					context.axisParams.getMinAngle(), context.axisParams.getMaxAngle());
			}
		});

		// Assign render line callback
		renderer.setLine(new RenderLineHandler()
		{
			public void invoke(AxisRenderingParametersBase renderingParams, GeometryCollection geometryCollection, double value)
			{
				context.lineParams = Caster.dynamicCast(renderingParams, PolarAxisRenderingParameters.class);

				getRenderingManager().radialLine(geometryCollection, value,
					renderingParams.getViewportRect(), renderingParams.getWindowRect(),
					context.lineParams.getMinLength(), context.lineParams.getMaxLength(), context.lineParams.getCenter());
			}
		});

		// Assign a render strip callback
		renderer.setStrip(new RenderStripHandler()
		{
			public void invoke(AxisRenderingParametersBase renderingParams, GeometryCollection geometryCollection, double p1, double p2)
			{
				context.stripParams = Caster.dynamicCast(renderingParams, PolarAxisRenderingParameters.class);

				getRenderingManager().radialStrip(geometryCollection, p1, p2,
					context.stripParams.getViewportRect(), renderingParams.getWindowRect(),
					context.stripParams.getMinLength(), context.stripParams.getMaxLength(),
					context.stripParams.getCenter());
			}
		});

		// Assign a create rNdering parameters method
		renderer.setCreateRenderingParams(new CreateRenderingParamsHandler()
		{
			public AxisRenderingParametersBase invoke(Rect windowRect, Rect viewport, Rect effectiveViewport, Rect contentViewport)
			{
				context.createdParams = Caster.dynamicCast(createRenderingParams(windowRect, viewport, effectiveViewport, contentViewport), PolarAxisRenderingParameters.class);
				return context.createdParams;
			}
		});

		// Assign on renderingCallback.
		renderer.setOnRendering(new Action()
		{
			public void invoke()
			{
				// updateRange on the radius axis can lead to another render, which would call back
				// into here. The flag stops that nested call.
				if (!_preventReentry)
				{
					_preventReentry = true;
					getRadiusAxis().updateRange();
					_preventReentry = false;
				}
			}
		});

		// Setup the scale Value callback
		renderer.setScaling(new ScaleValueHandler()
		{
			public double invoke(AxisRenderingParametersBase renderingParams, double value)
			{
				// Rendering parameters are ignored; scaling depends only on this axis's range,
				// inversion, log mode and offset.
				return getScaledAngle(value);
			}
		});

		renderer.setShouldRender(new ShouldRenderHandler()
		{
			public boolean invoke(Rect window, Rect viewport)
			{
				// Nothing is rendered without a non-empty viewport and window and a radius axis.
				return !viewport.getIsEmpty() && !window.getIsEmpty() && getRadiusAxis() != null;
			}
		});

		renderer.setShouldRenderLines(new ShouldRenderLinesHandler()
		{
			public boolean invoke(AxisRenderingParametersBase renderingParams, double value)
			{
				// Lines are drawn only for angles from the offset to the offset plus 2π, with both
				// ends included. With an offset of 0.5 rad, both 0.5 and 0.5 + 2π pass this test.
				if (round10(value - _startAngleOffsetRadians) < 0)
				{
					return false;
				}

				if (round10(value - _startAngleOffsetRadians - 2 * Math.PI) > 0.0)
				{
					return false;
				}

				return true;
			}
		});

		// Assign a ShouldRenderLabel callback
		renderer.setShouldRenderLabel(new ShouldRenderLabelHandler()
		{
			public boolean invoke(AxisRenderingParametersBase renderingParams, double value, boolean render)
			{
				context.labelParams = Caster.dynamicCast( renderingParams, PolarAxisRenderingParameters.class);

				context.endPoint = getLabelLocationPoint(getScaledAngle(context.labelParams.getActualMaximumValue()),
					context.labelParams.getCenter(), renderingParams.getWindowRect(), renderingParams.getViewportRect(), 0);

				context.labelPoint = getLabelLocationPoint(value,
					context.labelParams.getCenter(), renderingParams.getWindowRect(), renderingParams.getViewportRect(), 0);

				// Only when the render flag is set, any label whose point lies within 2 viewport
				// units of the point for the maximum value is skipped. On a full circle the
				// maximum can land where another value's label already sits.
				if (render)
				{
					// Don't render a label that nearly coincides with the label at the maximum value.
					double dist2 = MathUtil.hypot(context.endPoint.getX() - context.labelPoint.getX(), context.endPoint.getY() - context.labelPoint.getY());

					if (dist2 < 2.0)
					{
						return false;
					}
				}

				// The viewport test is half-open. A point on the left or top edge counts as
				// inside, and one on the right or bottom edge does not.
				if (!(context.labelPoint.getX() < renderingParams.getViewportRect()._right && context.labelPoint.getX() >= renderingParams.getViewportRect()._left && context.labelPoint.getY() < renderingParams.getViewportRect()._bottom &&
					context.labelPoint.getY() >= renderingParams.getViewportRect()._top))
				{
					return false;
				}

				return true;

			}
		});

		renderer.setSnapMajorValue(new SnapMajorValueHandler()
		{
			public double invoke(AxisRenderingParametersBase renderingParams, double value, int direction, double tickUnit)
			{
				// check if value < MinValue
				if (value < renderingParams.getActualMinimumValue() && Caster.dynamicCast(renderingParams.getTickmarkValues(), LogarithmicTickmarkValues.class) != null)
				{
					return renderingParams.getActualMinimumValue();
				}
    
				// check if value > MaxValue
				if (value > renderingParams.getActualMaximumValue() && (Caster.dynamicCast(renderingParams.getTickmarkValues(), LogarithmicTickmarkValues.class) != null || renderingParams.getHasUserMax()))
				{
					return renderingParams.getActualMaximumValue();
				}

				return value;
			}
		});

		// Return the supplied renderer.
		return renderer;

	}

	// <summary>
	// Gets the label location point for the given angle.
	// </summary>
	// <param name="item">Scaled angle.</param>
	// <param name="center">Center of the axis.</param>
	// <param name="windowRect">The window rect.</param>
	// <param name="viewport">The viewport rect.</param>
	// <param name="labelExtent">Extent of the labels.</param>
	// <returns>The point to place the element.</returns>
	private Point getLabelLocationPoint(double item, Point center, Rect windowRect, Rect viewport, double labelExtent)
	{
		// Get the radius to the crossing
		double radius = fetchCrossingValue();

		// Apply extent to the scaled length
		if (getLabelSettings() != null)
		{
			AxisLabelsLocation location = getLabelSettings().getActualLocation();
			if (location == AxisLabelsLocation.INSIDE_BOTTOM || location == AxisLabelsLocation.OUTSIDE_BOTTOM)
			{
				double label = ViewportUtils.transformXFromViewportLength(labelExtent, windowRect, viewport) * -1.0;
				radius += label;
			}
			else
			{
				double label = ViewportUtils.transformXFromViewportLength(labelExtent, windowRect, viewport);
				radius += label;
			}
		}
		else
		{
			double label = ViewportUtils.transformXFromViewportLength(labelExtent, windowRect, viewport);
			radius += label;
		}

		// Convert to cartesian coords
		double x = center.getX() + radius * Math.cos(item);
		double y = center.getY() + radius * Math.sin(item);

		x = ViewportUtils.transformXToViewport(x, windowRect, viewport);
		y = ViewportUtils.transformYToViewport(y, windowRect, viewport);

		return new Point(x, y);
	}


	public double getScaledValue(double itemValue, ScalerParamsImplementation scaleParameters)
	{
		return getScaledAngle(itemValue);
	}

	// <summary>
	// Calculates the Scaled value for an angle axis.
	// </summary>
	// <param name="item">Axis value.</param>
	// <param name="isLogarithmic">True if the axis is logarithmic; otherwise False.</param>
	// <param name="inverted">True if the axis is inverted; otherwise False.</param>
	// <returns>The scaled value.</returns>
	public double getScaledAngle(double item, boolean isLogarithmic, boolean inverted)
	{
		double localValue;
		double diff;
		double range;

		if (isLogarithmic)
		{
			localValue = Math.log(item);

			diff = localValue - getlogActualMinimumValue();
			range = getlogActualMaximumValue() - getlogActualMinimumValue();
		}
		else
		{
			localValue = item;

			diff = localValue - getActualMinimumValue();
			range = getActualMaximumValue() - getActualMinimumValue();
		}

		// Fraction of the range covered. With min 0, max 100 and item 25, the fraction is 0.25,
		// giving π/2 at zero offset. In log mode with min 1, max 100 and item 10, it is 0.5,
		// giving π. Equal min and max make range 0, so the result becomes NaN or infinite. In log
		// mode an item of 0 or less also gives NaN or -Infinity.
		double result = diff / range;

		// Inversion flips the fraction before it becomes an angle, so the offset still applies.
		// Inverted values run from offset + 2π down to the offset.
		if (inverted)
		{
			result = 1.0 - result;
		}
		
		result = result * (Math.PI * 2);

		// adding start angle offset to return Scaled Value
		result = result + _startAngleOffsetRadians;

		return result;
	}

	public double getScaledAngle(double localValue)
	{
		return getScaledAngle(localValue, getIsReallyLogarithmic(), getIsInvertedCached());
	}

	// <summary>
	// Gets the unscaled Value.
	// </summary>
	// <param name="item">The scaled value.</param>
	// <returns>The unscaled Value.</returns>
	public double getUnscaledValue(double item, ScalerParamsImplementation scaleParameters)
	{
		return getUnscaledAngle(item);
	}

	// <summary>
	// Gets the unscaled Angle.
	// </summary>
	// <param name="item">The scaled Angle.</param>
	// <returns>The unscaled Value.</returns>
	public double getUnscaledAngle(double item)
	{
		// take off start offset
		item = item - _startAngleOffsetRadians;

		double result = item / (Math.PI * 2);

		if (getIsInverted())
		{
			result = 1 - result;
		}

		if (getIsReallyLogarithmic())
		{
			result = result * (getlogActualMaximumValue() - getlogActualMinimumValue());
			result += getlogActualMinimumValue();
			result = Math.exp(result);
		}
		else
		{
			result = result * (getActualMaximumValue() - getActualMinimumValue());
			result += getActualMinimumValue();
		}

		return result;
	}

	// <summary>
	// Sets/Gets the start angle offset of the axis, in degrees.
	// </summary>
	public double setStartAngleOffset(double value)
	{
		setValue(startAngleOffsetProperty, value);
		return value;
	}

	/**
	 * Returns degrees, while _startAngleOffsetRadians holds radians.
	 */
	public double getStartAngleOffset()
	{
		return (Double)getValue(startAngleOffsetProperty);
	}

	// <summary>
	// What to do when an arbitrary property is updated
	// </summary>
	// <param name="sender">The object the property was updated on</param>
	// <param name="propertyName">The name of the property that was changed.</param>
	// <param name="oldValue">The old value of the property.</param>
	// <param name="newValue">The new valud of the property.</param>
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		XamDataChartImplementation dataChart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);

		switch (propertyName)
		{
			// A crossing change moves where every angle axis draws its labels and line, so all
			// numeric and category angle axes are rendered again.
			case "CrossingValue":
				{
					if (dataChart != null)
					{
						IEnumerator__1<AxisImplementation> enumerator = dataChart.getAxes().getEnumerator();
						while (enumerator.moveNext())
						{
							AxisImplementation axis = enumerator.getCurrent();
							if (Caster.dynamicCast(axis, NumericAngleAxisImplementation.class) != null ||
								Caster.dynamicCast(axis, CategoryAngleAxisImplementation.class) != null)
							{
								axis.renderAxis();
							}
						}
					}

					break;
				}

			case "CrossingAxis":
				{
					// A new value that is not a NumericRadiusAxisImplementation becomes null.
					// getRadiusAxis then falls back to the chart's first numeric radius axis.
					NumericRadiusAxisImplementation radiusAxis = Caster.dynamicCast(newValue, NumericRadiusAxisImplementation.class);
					onRadiusAxisChanged(radiusAxis);

					if (radiusAxis != null)
					{
						radiusAxis.onAngleAxisChanged(this);
					}

					renderAxis(false);
					break;
				}

			// Every axis in the chart is rendered again, not just angle axes.
			case "Label":
				{
					if (dataChart != null)
					{
						IEnumerator__1<AxisImplementation> enumerator = dataChart.getAxes().getEnumerator();
						while (enumerator.moveNext())
						{
							enumerator.getCurrent().renderAxis();
						}
					}

					break;
				}

			case "LabelSettings":
			{
				// The renderer is rebuilt and the panel forced to float again. Without the NaN
				// reset, an unchanged crossing would skip the float action.
				setRenderer(createRenderer());
				forcePanelRefloat();
				setMustInvalidateLabels(true);
				renderAxis(false);
				break;
			}

			case "StartAngleOffset":
			{
				_startAngleOffsetRadians = getStartAngleOffset();
				while (_startAngleOffsetRadians < 0)
				{
					_startAngleOffsetRadians += 360;
				}

				while (_startAngleOffsetRadians >= 360)
				{
					_startAngleOffsetRadians -= 360;
				}

				// Degrees to radians; for example, 90 gives π/2 ≈ 1.5708. Every scaled angle adds
				// this value.
				_startAngleOffsetRadians = _startAngleOffsetRadians * Math.PI / 180D;
				renderAxis(false);
				
				// associated series
				IEnumerator__1<SeriesImplementation> series = directSeries().getEnumerator();

				while(series.moveNext())
				{
					SeriesImplementation seriesView = series.getCurrent();
					seriesView.renderSeries(false);
					seriesView.notifyThumbnailAppearanceChanged();
				}
				
				break;
			}
		}

	}

	// <summary>
	// Forces the label panel to be refloated.
	// </summary>
	private void forcePanelRefloat()
	{
		// NaN makes the next float action's comparison fail, so the panel is always moved.
		_lastCrossing = Double.NaN;
	}


	// <summary>
	// Creates an <see cref="NumericAxisRenderingParameters"/> instance.
	// </summary>
	// <returns>A generated <see cref="NumericAxisRenderingParameters"/> instance.</returns>
	@Override
	public NumericAxisRenderingParameters createRenderingParamsInstance()
	{
		return new PolarAxisRenderingParameters();
	}

	// <summary>
	// Creates an <see cref="NumericAxisRenderingParameters"/> instance.
	// </summary>
	// <returns>A generated <see cref="NumericAxisRenderingParameters"/> instance.</returns>
	@Override
	public NumericAxisRenderingParameters createRenderingParams(Rect window, Rect viewport, Rect effectiveViewport, Rect contentViewport)
	{
		PolarAxisRenderingParameters rangeParams = Caster.dynamicCast(super.createRenderingParams(window, viewport, effectiveViewport, contentViewport), PolarAxisRenderingParameters.class);

		double innerRadius = getRenderingManager().getClosestRadiusValue(viewport);
		double outerRadius = getRenderingManager().getFurthestRadiusValue(viewport);

		// The length here is determined by the InnerExtent and Extent properties retrieved from the RadiusAxis.
		// This means we always have the same vertical extent in screen coordinates after the calculations are done.
		double maximumExtent = getRadiusAxis().getActualRadiusExtentScale() * .5;
		double innerRadiusExtent = getRadiusAxis().getActualInnerRadiusExtentScale() * .5;
		double effectiveMaximum = getRadiusAxis().getEffectiveMaximumLength();
		double maxLength;
		double minLength;

		// Without a finite effective maximum, no parameters are produced. renderAxisOverride then
		// skips updating the intervals.
		if (Double.isNaN(effectiveMaximum) || Double.isInfinite(effectiveMaximum))
		{
			return null;
		}

		// Determine the outer and inner radius.
		if (outerRadius >= maximumExtent)
		{
			outerRadius = effectiveMaximum;
		}

		if (innerRadius < innerRadiusExtent)
		{
			innerRadius = innerRadiusExtent;
		}

		minLength = innerRadius;
		maxLength = outerRadius;

		double windowSize = window._width;
		// The view is computed from the unscaling function, so the start offset and inversion are
		// taken into account.
		getRenderingManager().determineView(viewport, rangeParams, getActualMinimumValue(), getActualMaximumValue(), getIsInverted(), new Func__2<Double, Double>(this, "Lorvotor.Controls.Charts.NumericAngleAxis.GetUnscaledAngle")
		{
			public Double invoke(Double angle)
			{
				return getUnscaledAngle(angle);
			}
		}, windowSize);

		rangeParams.setCenter(new Point(.5, .5));
		rangeParams.setMaxLength(maxLength);
		rangeParams.setMinLength(minLength);
		rangeParams.setEffectiveMaximum(effectiveMaximum);

		return rangeParams;
	}

	// <summary>
	// Gets the minimum and maximum angle for this axis.
	// </summary>
	// <param name="windowRect">The actual window rect.</param>
	// <param name="minAngle">Minimum angle.</param>
	// <param name="maxAngle">Maximum angle.</param>
	public void getMinMaxAngle(final Rect windowRect, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle)
	{
		final MinMaxAngleContext context = new MinMaxAngleContext();
		context.windowRect = windowRect;
		context.minAngle = minAngle;
		context.maxAngle = maxAngle;

		new Object()
		{
			public void invoke()
			{
				// Fresh holders are passed down and their results copied back, so the caller's
				// ByRefParams receive the angles.
				ByRefParam<Double> minAngle = new ByRefParam<Double>(context.minAngle.value);
				ByRefParam<Double> maxAngle = new ByRefParam<Double>(context.maxAngle.value);
				getRenderingManager().getMinMaxAngle(context.windowRect, minAngle, maxAngle);
				context.minAngle.value = minAngle.value;
				context.maxAngle.value = maxAngle.value;
			}
		}.invoke();
	}

	// <summary>
	// Gets the minimum and maximum angle for this axis.
	// </summary>
	// <param name="windowRect">The actual window rect.</param>
	// <param name="minAngle">Minimum angle.</param>
	// <param name="maxAngle">Maximum angle.</param>
	public void getScalerMinMaxAngle(final Rect windowRect, ByRefParam<Double> minAngle, ByRefParam<Double> maxAngle)
	{
		final ScalerMinMaxAngleContext context = new ScalerMinMaxAngleContext();
		context.windowRect = windowRect;
		context.minAngle = minAngle;
		context.maxAngle = maxAngle;

		new Object()
		{
			public void invoke()
			{
				// Delegates to getMinMaxAngle, so both methods return the same range.
				ByRefParam<Double> minAngle = new ByRefParam<Double>(context.minAngle.value);
				ByRefParam<Double> maxAngle = new ByRefParam<Double>(context.maxAngle.value);
				getMinMaxAngle(context.windowRect, minAngle, maxAngle);
				context.minAngle.value = minAngle.value;
				context.maxAngle.value = maxAngle.value;
			}
		}.invoke();
	}
	@Override
	protected void renderAxisOverride(boolean fullScaleRedraw)
	{
		super.renderAxisOverride(fullScaleRedraw);

		// Get the actual window rect of the series viewer
		final Rect windowRect = (getSeriesViewer() != null) ? getSeriesViewer().getActualWindowRect() : Rect.getEmpty();

		// If the window rect is not empty determine the view port rect
		final Rect viewportRect = !windowRect.getIsEmpty() ? getViewportRect() : Rect.getEmpty();

		// Get the actual known effective viewport
		final Rect effectiveViewport = getCurrentEffectiveViewport();

		// Generate the content viewport
		final Rect contentViewport = getContentViewport();

		// Pass this information into the renderer
		AxisRenderingParametersBase param = getRenderer().render(fullScaleRedraw, viewportRect, windowRect, effectiveViewport, contentViewport);

		// Update the actual tick marks if necessary
		if (param != null)
		{
			setActualInterval(param.getTickmarkValues().getInterval());
			setActualMinorInterval(param.getTickmarkValues().getActualMinorInterval());
		}
	}

	// <summary>
	// Sets the <see cref="NumericRadiusAxis"/> associated with this axis.
	// </summary>
	private NumericRadiusAxisImplementation _radiusAxis;

	public NumericRadiusAxisImplementation setRadiusAxis(NumericRadiusAxisImplementation value)
	{
		return (_radiusAxis = value);
	}

	// <summary>
	// Gets the <see cref="NumericRadiusAxis"/> associated with this axis.
	// </summary>
	public NumericRadiusAxisImplementation getRadiusAxis()
	{
		// An explicitly set radius axis wins. Otherwise the first NumericRadiusAxisImplementation
		// among the chart's axes is used, and null is returned when neither exists.
		if (_radiusAxis != null)
		{
			return _radiusAxis;
		}

		final XamDataChartImplementation dataChart = Caster.dynamicCast(getSeriesViewer(), XamDataChartImplementation.class);
		if (dataChart != null)
		{
			return Enumerable.firstOrDefault(new TypeInfo(NumericRadiusAxisImplementation.class),
					Enumerable.ofType(new TypeInfo(NumericRadiusAxisImplementation.class), dataChart.getAxes()));
		}

		return _radiusAxis;
	}

	// <summary>
	// Called when the associated radius axis is changed.
	// </summary>
	// <param name="newAxis">The new radius axis.</param>
	public void onRadiusAxisChanged(NumericRadiusAxisImplementation newAxis)
	{
		setRadiusAxis(newAxis);
	}
	// <summary>
	// Performs actions to handle a change in the contents of the viewport.
	// </summary>
	// <param name="oldViewport">
	// The <see cref="Rect"/> containing the bounds of the previous viewport.
	// </param>
	// <param name="newViewport">
	// The <see cref="Rect"/> containing the bounds of the new viewport.
	// </param>
	@Override
	protected void viewportChangedOverride(Rect oldViewport, Rect newViewport)
	{
		super.viewportChangedOverride(oldViewport, newViewport);

		// Update range when the viewport size changes.
		if (newViewport._height != oldViewport._height || newViewport._width != oldViewport._width)
		{
			updateRange();
		}
	}

	// <summary>
	// Gets the orientation for this axis.
	// </summary>
	// <value>This will always return <see cref="AxisOrientation.Angular"/>.</value>
	@Override
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.ANGULAR;
	}

	@Override
	public boolean getIsAngular()
	{
		return true;
	}

	class ScalerMinMaxAngleContext
	{
		public Rect windowRect;
		public ByRefParam<Double> minAngle;
		public ByRefParam<Double> maxAngle;
	}

	class MinMaxAngleContext
	{
		public Rect windowRect;
		public ByRefParam<Double> minAngle;
		public ByRefParam<Double> maxAngle;
	}

	/**
	 * Shared by all renderer callbacks and overwritten on each call, so a field is meaningful only
	 * within the callback that set it.
	 */
	class RendererContext
	{
		public AxisImplementation axis;
		public XamDataChartImplementation dataChart;

		// AxisParams context
		public PolarAxisRenderingParameters axisParams;

		// LineParams Context
		public PolarAxisRenderingParameters lineParams;

		// StripParams Context
		public PolarAxisRenderingParameters stripParams;

		// CreatedParams Context
		public PolarAxisRenderingParameters createdParams;

		// LabelParams Context
		public PolarAxisRenderingParameters labelParams;
		public Point endPoint;
		public Point labelPoint;
	}

	/**
	 * Reused across getPoint calls, which recompute both rects each time before using them.
	 */
	class LabelPanelContext
	{
		public Rect windowRect;
		public Rect viewportRect;
	}
}
