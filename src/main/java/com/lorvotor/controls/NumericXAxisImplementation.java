/*
 * Maps numeric data values to horizontal pixel positions and back, and draws a numeric x axis with
 * vertical gridlines and strips, a horizontal axis line and labels. Scaling goes to a horizontal
 * linear or logarithmic scaler, and a cached scaler is used ahead of the computed one when it is
 * set. The constructor installs a renderer whose handlers call back into this axis's line, strip
 * and scaling methods. renderAxisOverride collects the window, viewport and content rectangles,
 * runs the renderer, and stores the intervals it reports. createRenderingParams turns the resolved
 * viewport back into the visible value range, and a width change in the viewport triggers
 * updateRange.
 */
package com.lorvotor.controls;

class NumericXAxisImplementation
		extends StraightNumericAxisBaseImplementation
		implements IScaler
{
	//region Overrides

	@Override
	public AxisView createView()
	{
		// The view keeps a reference to this axis; the typed reference to the view is stored
		// later, in onViewCreated.
		return new NumericXAxisView(this);
	}

	@Override
	public void onViewCreated(AxisView view)
	{
		super.onViewCreated(view);
		// The base handler runs first. The cast expects the view that createView returns; any
		// other view type would throw ClassCastException here.
		setXView((NumericXAxisView)view);
	}

	private NumericXAxisView _xView;
	
	/**
	 * Returns the view it just stored, so the call can be used inline.
	 */
	public NumericXAxisView setXView(NumericXAxisView xView)
	{
		this._xView = xView;
		return this._xView;
	}
	
	public NumericXAxisView getXView()
	{
		return this._xView;
	}

	//endregion

	//region Constructor

	public NumericXAxisImplementation()
	{
		this.setDefaultStyleKey(NumericXAxisImplementation.class);
		// The renderer is built here, so every later renderAxisOverride call finds its handlers
		// already installed.
		this.setRenderer(createRenderer());
	}

	//endregion

	//region Implementation

	@Override
	public AxisLabelPanelBase createLabelPanel()
	{
		// The smart-axis flag is read each time a panel is created, so changing it affects only
		// panels created afterwards.
		if (this.getUseSmartAxis())
			return new HorizontalSmartAxisLabelPanel();

		return new HorizontalAxisLabelPanel();
	}

	@Override
	public NumericAxisRenderer createRenderer()
	{
		// One instance holds scratch values shared by all the handlers below and lives as long as
		// the renderer. Each handler writes the fields it reads before reading them, so no value
		// is meant to carry over between calls.
		class RendererCaptures
		{
			Rect effectiveViewport;
			ScalerParamsImplementation scalerParams;
			ScalerParamsImplementation crossingParams;
			CategoryAxisBaseImplementation categoryAxis;
			double offset;
			double pixelValue;
		}
		final RendererCaptures closure = new RendererCaptures();
		
		NumericAxisRenderer renderer = super.createRenderer();

		renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>()
		{
			public void invoke(Double position)
			{
				// Labels count as visible when there are no label settings at all. Without a
				// crossing axis the position is ignored and the panel is left unchanged.
				if ((getLabelSettings() == null || getLabelSettings().getVisibility() == Visibility.VISIBLE) && getCrossingAxis() != null)
				{
					getLabelPanel().setCrossingValue(position);
					// invalidate only if we have Inside labels
					if (getLabelSettings() != null && (getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_TOP || getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_BOTTOM))
						getSeriesViewer().invalidatePanels();
				}
			}
		});

		renderer.setLine(new RenderLineHandler()
		{
			public void invoke(AxisRenderingParametersBase parameters, GeometryCollection lines, double value)
			{
				// Gridlines on an x axis are vertical, one per tick value, clipped to the
				// viewport.
				NumericXAxisImplementation.this.verticalLine(lines, value, parameters.getViewportRect(), parameters.getCurrentRenderingInfo());
			}
		});
		renderer.setStrip(new RenderStripHandler()
		{
			public void invoke(AxisRenderingParametersBase parameters, GeometryCollection strips, double value, double previousValue)
			{
				NumericXAxisImplementation.this.verticalStrip(strips, value, previousValue, parameters.getViewportRect());
			}
		});
		renderer.setScaling(new ScaleValueHandler()
		{
			public double invoke(AxisRenderingParametersBase parameters, double value)
			{
				closure.effectiveViewport = parameters.getEffectiveViewportRect();
				// The scaler parameters are rebuilt on every call from the current window and
				// viewport, using the cached inversion flag rather than reading it again.
				closure.scalerParams = new ScalerParamsImplementation(parameters.getWindowRect(), parameters.getViewportRect(), getIsInvertedCached(), closure.effectiveViewport);
				return getScaledValue(value, closure.scalerParams);
			}
		});
		renderer.setShouldRenderLines(new ShouldRenderLinesHandler()
		{
			public boolean invoke(AxisRenderingParametersBase parameters, double value)
			{
				// Gridlines are drawn for every tick value, with no filtering.
				return true;
			}
		});
		renderer.setAxisLine(new RenderAxisLineHandler()
		{
			public void invoke(AxisRenderingParametersBase parameters)
			{
				// The axis line runs horizontally, at the crossing value that the handler below
				// has already turned into a y pixel.
				NumericXAxisImplementation.this.horizontalLine(parameters.getAxisGeometry(), parameters.getCrossingValue(), parameters.getViewportRect(), parameters.getAxisRenderingInfo());
			}
		});
		renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler()
		{
			public void invoke(AxisRenderingParametersBase parameters)
			{
				// The bottom edge of the viewport is the default. It stays in place when there is
				// no crossing axis or the crossing axis has no series viewer.
				parameters.setCrossingValue(parameters.getViewportRect()._bottom);

				if (getCrossingAxis() != null && getCrossingAxis().getSeriesViewer() != null)
				{
					closure.effectiveViewport = parameters.getEffectiveViewportRect();
					closure.crossingParams = new ScalerParamsImplementation(parameters.getWindowRect(), parameters.getViewportRect(), getCrossingAxis().getIsInverted(), closure.effectiveViewport);

					// The crossing value is converted to a number and then scaled by the crossing
					// (vertical) axis, using that axis's own inversion flag, into a y pixel.
					parameters.setCrossingValue(Convert.toDouble(getCrossingValue()));
					parameters.setCrossingValue(getCrossingAxis().getScaledValue(parameters.getCrossingValue(), closure.crossingParams));

					// If this is a category axis with CategoryMode == "MODE2", it should be offset by half category.
					closure.categoryAxis = Caster.dynamicCast(getCrossingAxis(), CategoryAxisBaseImplementation.class);
					if (closure.categoryAxis != null && closure.categoryAxis.getCategoryMode() == CategoryMode.MODE2)
					{
						// In MODE2 the line moves by half a category. Example: a category size of
						// 40 gives an offset of 20, so on a non-inverted axis a crossing of 300
						// becomes 280.
						closure.offset = 0.5 * closure.categoryAxis.getCategorySize(parameters.getWindowRect(), parameters.getViewportRect(), closure.effectiveViewport);
						if (!closure.categoryAxis.getIsInverted())
							closure.offset = -closure.offset;
						parameters.setCrossingValue(parameters.getCrossingValue() + closure.offset);
					}

					// Make sure we're not outside the bounds of the axis.
					parameters.setRelativeCrossingValue(parameters.getCrossingValue() - parameters.getViewportRect()._top);
					if (parameters.getCrossingValue() < parameters.getViewportRect()._top)
						parameters.setCrossingValue(parameters.getViewportRect()._top);
					else if (parameters.getCrossingValue() > parameters.getViewportRect()._bottom)
						parameters.setCrossingValue(parameters.getViewportRect()._bottom);

					if (parameters.getRelativeCrossingValue() < 0)
						parameters.setRelativeCrossingValue(0);
					else if (parameters.getRelativeCrossingValue() > parameters.getViewportRect()._height)
						parameters.setRelativeCrossingValue(parameters.getViewportRect()._height);
				}
			}
		});
		renderer.setShouldRenderLabel(new ShouldRenderLabelHandler()
		{
			public boolean invoke(AxisRenderingParametersBase parameters, double value, boolean disabled)
			{
				// Filter out labels outside of viewport for continuous scale axes. We need to compare pixel values so we must be consistent with
				// regard to flooring/rounding, etc.
				closure.pixelValue = Math.round(value);
				// The viewport edges are widened outward to whole pixels. Example: with left 10.4
				// and right 309.6 the kept range is 10 to 310, so a value of 309.7 rounds to 310
				// and its label is still shown.
				return closure.pixelValue >= Math.floor(parameters.getViewportRect()._left) && closure.pixelValue <= Math.ceil(parameters.getViewportRect()._right);
			}
		});

		return renderer;
	}

	/**
	 * The scaler is chosen again on every call, so a cached scaler set or cleared later takes
	 * effect immediately.
	 */
	@Override
	public double getScaledValue(double value, ScalerParamsImplementation scalerParams)
	{
		// Prefer the cached scaler when one is available.
		if (this.cachedActualScaler != null)
			return this.cachedActualScaler.getScaledValue(value, scalerParams);

		return this.getActualScaler().getScaledValue(value, scalerParams);
	}

	@Override
	public double getUnscaledValue(double value, ScalerParamsImplementation scalerParams)
	{
		// Prefer the cached scaler when one is available.
		if (this.cachedActualScaler != null)
			return this.cachedActualScaler.getUnscaledValue(value, scalerParams);

		return this.getActualScaler().getUnscaledValue(value, scalerParams);
	}

	@Override
	public void getScaledValueList(IList__1<Double> valueList, int valueListOffset, int destListOffset, ScalerParamsImplementation scalerParams)
	{
		// Prefer the cached scaler when one is available.
		if (this.cachedActualScaler != null)
		{
			// The list is passed through unchanged together with both offsets, so how items are
			// read and written is up to the chosen scaler.
			this.cachedActualScaler.getScaledValueList(valueList, valueListOffset, destListOffset, scalerParams);
		}
		else
			this.getActualScaler().getScaledValueList(valueList, valueListOffset, destListOffset, scalerParams);

	}

	@Override
	public void getUnscaledValueList(IList__1<Double> valueList, int valueListOffset, int destListOffset, ScalerParamsImplementation scalerParams)
	{
		// Prefer the cached scaler when one is available.
		if (this.cachedActualScaler != null)
			this.cachedActualScaler.getUnscaledValueList(valueList, valueListOffset, destListOffset, scalerParams);
		else
			this.getActualScaler().getUnscaledValueList(valueList, valueListOffset, destListOffset, scalerParams);

	}

	/** 
	 Scrolls range to view.
	 
	 @param visibleMinimum The minimum value of the range to scroll into view.
	 @param visibleMaximum The maximum value of the range to scroll into view.
	*/
	public void scrollRangeIntoView(double visibleMinimum, double visibleMaximum)
	{
		// A NaN bound leaves the window unchanged. Otherwise the proportional positions become the
		// window's left and width, and its y and height are kept.
		if (!Double.isNaN(visibleMinimum) && !Double.isNaN(visibleMaximum))
		{
			double left = getProportionalAxisValue(visibleMinimum, this);
			double right = getProportionalAxisValue(visibleMaximum, this);

			// The window is also left as is when either value cannot be mapped to a proportional
			// position.
			if (!Double.isNaN(left) && !Double.isNaN(right))
				this.getSeriesViewer().setWindowRect(new Rect(left, this.getSeriesViewer().getWindowRect()._y, right - left, this.getSeriesViewer().getWindowRect()._height));
		}
	}

	@Override
	public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect, Rect effectiveViewport, Rect resolvedViewportRect)
	{
		class RenderingParamsCaptures
		{
			Rect resolvedViewportRect;
			double trueVisibleMinimum;
			double trueVisibleMaximum;
		}
		final RenderingParamsCaptures closure = new RenderingParamsCaptures();
		closure.resolvedViewportRect = resolvedViewportRect;
		NumericAxisRenderingParameters result = super.createRenderingParams(viewportRect, windowRect, effectiveViewport, resolvedViewportRect);

		ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewport);
		double visibleMinimum = Double.NaN;
		double visibleMaximum = Double.NaN;

		// At the edge of the window, the actual maximum value is used directly.
		if (!this.getIsInverted() && windowRect._right == 1)
		{
			// At the right edge of a non-inverted window, the axis maximum is used as is instead
			// of being unscaled from the right pixel.
			visibleMaximum = this.getActualMaximumValue();
		}
		else if (this.getIsInverted() && windowRect._left == 0)
		{
			// On an inverted axis the maximum sits at the left edge. It is stored as the minimum
			// here, and the min/max step below puts it back in order.
			visibleMinimum = this.getActualMaximumValue();
		}

		if (Double.isNaN(visibleMinimum))
			visibleMinimum = this.getUnscaledValue(closure.resolvedViewportRect._left, scalerParams);

		if (Double.isNaN(visibleMaximum))
			visibleMaximum = this.getUnscaledValue(closure.resolvedViewportRect._right, scalerParams);

		// Unscaling an inverted axis gives left > right. Example: left 100 and right 0 become a
		// minimum of 0 and a maximum of 100.
		closure.trueVisibleMinimum = Math.min(visibleMinimum, visibleMaximum);
		closure.trueVisibleMaximum = Math.max(visibleMinimum, visibleMaximum);

		// update the visible min/max with the resolved values
		this.setActualVisibleMinimumValue(closure.trueVisibleMinimum);
		this.setActualVisibleMaximumValue(closure.trueVisibleMaximum);

		// set the ranges using this actual resolution
		result.getRangeInfos().add(new Object()
		{
			public RangeInfo invoke()
			{
				RangeInfo r = new RangeInfo();
				r.setVisibleMinimum(closure.trueVisibleMinimum);
				r.setVisibleMaximum(closure.trueVisibleMaximum);
				// The resolution is the pixel width of the resolved content viewport.
				r.setResolution(closure.resolvedViewportRect._width);
				return r;
			}
		}.invoke());

		return result;
	}

	/** 
	 Renders the axis.
	*/
	protected void renderAxisOverride(boolean layoutOnly)
	{
		super.renderAxisOverride(layoutOnly);
		// With no series viewer both the window and the plot rectangle are empty, and the renderer
		// is still called with them.
		Rect windowRect = this.getSeriesViewer() != null 
			? this.getSeriesViewer().getActualWindowRect() 
			: Rect.getEmpty();

		Rect innerPlotRect = !windowRect.getIsEmpty()
			? this.getViewportRect()
			: Rect.getEmpty();

		Rect effectiveViewport = this.getCurrentEffectiveViewport();
		Rect resolvedViewportRect = this.getContentViewport();

		AxisRenderingParametersBase parameters = this.getRenderer()
			.render(
				layoutOnly, 
				innerPlotRect, 
				windowRect, 
				effectiveViewport, 
				resolvedViewportRect);

		// When the renderer returns null, the previous actual intervals stay as they were.
		if (parameters != null)
		{
			this.setActualInterval(parameters.getTickmarkValues().getInterval());
			this.setActualMinorInterval(parameters.getTickmarkValues().getActualMinorInterval());
		}

	}

	/** 
	 Called when the viewport changed. Either on resize or other
	 
	 @param oldValue The previous viewport dimensions.
	 @param newValue The new viewport dimensions.
	*/
	protected void viewportChangedOverride(Rect oldValue, Rect newValue)
	{
		// The base handler runs before the range is updated.
		super.viewportChangedOverride(oldValue, newValue);
		// A change in height alone does not trigger updateRange.
		if (newValue._width != oldValue._width)
			this.updateRange();
	}

	/** 
	 Gets the orientation of the axis.
	*/
	public AxisOrientation getOrientation()
	{
		return AxisOrientation.HORIZONTAL;
	}

	@Override
	public NumericScaler createScalerOverride()
	{
		// The logarithmic flag takes precedence over the scale mode. A scale mode other than the
		// two listed makes this method return null.
		if (this.getIsLogarithmic())
			return new HorizontalLogarithmicScaler();

		switch (this.getScaleMode())
		{
			case LINEAR:
				return new HorizontalLinearScaler();
			case LOGARITHMIC:
				return new HorizontalLogarithmicScaler();
		}

		return null;
	}

	//endregion
}
