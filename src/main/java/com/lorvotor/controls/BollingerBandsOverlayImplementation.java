/*
 * Computes and draws a Bollinger Bands overlay over a financial series. validateOverlay fills the
 * average and deviation columns from a moving average and standard deviation of the typical price
 * over Period, and records the Y range of the bands. prepareFrame runs it lazily when the overlay
 * is marked invalid, then turns each visible bucket into scaled [x, lower, middle, upper] arrays.
 * renderFrame hands those arrays to the view as three lines and a fill polygon. Changing Period,
 * Multiplier or a property the typical price is based on marks the overlay invalid, so the next
 * prepared frame recomputes it.
 */
package com.lorvotor.controls;

class BollingerBandsOverlayImplementation extends FinancialOverlayImplementation
{
	// Static fields and constructor
	//
	/**  
	 Property name for the 'Period' property.
	*/
	public static final String PeriodPropertyName = "Period";

	/**  
	 Property name for the 'Multiplier' property.
	*/
	public static final String MultiplierPropertyName = "Multiplier";

	/**  
	 The identifier for the BollingerBandsOverlay.Period dependency property.
	*/
	public static DependencyProperty periodProperty = DependencyProperty.register(PeriodPropertyName, Integer.class, BollingerBandsOverlayImplementation.class, new PropertyMetadata(14, new PropertyChangedCallback()
	{
		// Reports the old and new value under PeriodPropertyName, the name propertyUpdatedOverride
		// switches on.
		public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs args)
		{
			((BollingerBandsOverlayImplementation)obj).raisePropertyChanged(PeriodPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**  
	 The identifier for the BollingerBandsOverlay.Multiplier dependency property.
	*/
	public static DependencyProperty multiplierProperty = DependencyProperty.register(MultiplierPropertyName, Double.class, BollingerBandsOverlayImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs args)
		{
			((BollingerBandsOverlayImplementation)obj).raisePropertyChanged(MultiplierPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	// Constructor and view creation
	//
	public BollingerBandsOverlayImplementation()
	{
		// Each frame holds four values per bucket, matching the [x, lower, middle, upper] arrays
		// built in prepareFrame.
		this.setDefaultStyleKey(BollingerBandsOverlayImplementation.class);

		this.previousFrame = new CategoryFrame(4);
		this.transitionFrame = new CategoryFrame(4);
		this.currentFrame = new CategoryFrame(4);
	}

	@Override
	protected SeriesView createView()
	{
		return new BollingerBandsOverlayView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The view is kept only when it is a BollingerBandsOverlayView; any other type stores
		// null.
		this.setBollingerBandsView((BollingerBandsOverlayView)((view instanceof BollingerBandsOverlayView) ? view : null));
	}

	// Properties
	//
	/** 
	 Gets or sets the number of samples (time periods) to use to calculate the Bollinger Bands Overlay.
	*/
	public int setPeriod(int value)
	{
		this.setValue(BollingerBandsOverlayImplementation.periodProperty, value);
		return value;
	}
	public int getPeriod()
	{
		// Unboxes the stored Integer; the registered default is 14.
		return (Integer)getValue(BollingerBandsOverlayImplementation.periodProperty);
	}

	/**  
	 Gets or sets the multiplier coefficient for the standard deviation.
	*/
	public double setMultiplier(double value)
	{
		this.setValue(BollingerBandsOverlayImplementation.multiplierProperty, value);
		return value;
	}
	public double getMultiplier()
	{
		// Unboxes the stored Double; the registered default is 2.0.
		return (Double)getValue(BollingerBandsOverlayImplementation.multiplierProperty);
	}

	/** 
	 Lists containing the average and deviation values for the series.
	*/
	public DoubleList averageColumn = new DoubleList();
	/**
	 * Both columns are refilled in step by validateOverlay and read by item position in
	 * prepareFrame and the bucket calculator.
	 */
	public DoubleList deviationColumn = new DoubleList();

	// Methods
	//
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// Properties the typical price depends on invalidate the columns before the base class
		// handles the change.
		if(this.fetchTypicalBasedOn().contains(propertyName))
		{
			this.setOverlayValid(false);
		}

		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (propertyName != null)
		{
			switch (propertyName)
			{
				case PeriodPropertyName:
						// A new period changes every average and deviation, so the columns are
						// rebuilt and the series is redrawn.
						this.setOverlayValid(false);
						this.renderSeries(false);
						break;

				case MultiplierPropertyName:
						// The columns do not depend on the multiplier, but the band range does, so
						// the overlay is recalculated before rendering.
						this.setOverlayValid(false);
						this.renderSeries(false);
						break;

				default:
						break;

			}
		}
	}

	/**
	 * Holds the lowest lower band and the highest upper band seen by validateOverlay; getRange
	 * reports them for the Y axis.
	 */
	private double _minBandWidth;

	private double _maxBandWidth;

	/** 
	 Recalculates the average and deviation columns and the band range from the typical price.
	*/
	@Override
	protected boolean validateOverlay()
	{
		this.averageColumn.clear();
		this.deviationColumn.clear();

		boolean ready = true;

		// The typical column is enumerated twice, once per statistic, and both use the same Period
		// window.
		IEnumerator__1<Double> averageColumnEnumerator = SeriesImplementation.sMA(new SafeEnumerable(this.getTypicalColumn()), this.getPeriod()).getEnumerator();
		IEnumerator__1<Double> deviationColumnEnumerator = SeriesImplementation.sTDEV(new SafeEnumerable(this.getTypicalColumn()), this.getPeriod()).getEnumerator();

		// The bounds start inverted so the first pair sets both of them; if no pair is read, they
		// stay inverted.
		_minBandWidth = Double.MAX_VALUE;
		_maxBandWidth = -Double.MAX_VALUE;

		double multiplier = this.getMultiplier();

		boolean movedAverage = true;
		boolean movedDeviation = true;
		// The loop runs until both enumerators are exhausted, so a longer sequence is still copied
		// in full after the shorter one ends.
		while (movedAverage || movedDeviation)
		{
			if (averageColumnEnumerator.moveNext())
			{
				this.averageColumn.add(averageColumnEnumerator.getCurrent().doubleValue());
			}
			else
			{
				movedAverage = false;
			}
			if (deviationColumnEnumerator.moveNext())
			{
				this.deviationColumn.add(deviationColumnEnumerator.getCurrent().doubleValue());
			}
			else
			{
				movedDeviation = false;
			}

			// The range is widened only on passes where both enumerators produced a value.
			// Example: average 20, deviation 2 and multiplier 2 give 16 and 24.
			if (movedAverage && movedDeviation)
			{
				_minBandWidth = Math.min(_minBandWidth, averageColumnEnumerator.getCurrent().doubleValue() - (deviationColumnEnumerator.getCurrent().doubleValue() * multiplier));
				_maxBandWidth = Math.max(_maxBandWidth, averageColumnEnumerator.getCurrent().doubleValue() + (deviationColumnEnumerator.getCurrent().doubleValue() * multiplier));
			}
		}

		return ready;
	}

	@Override
	public AxisRange getRange(AxisImplementation axis)
	{
		if (this.averageColumn != null && this.deviationColumn != null && axis != null && this.getFastItemsSource() != null)
		{
			if (axis == this.getYAxis())
			{
				// Only the Y axis gets a range; the X axis and any other axis receive null.
				return new AxisRange(_minBandWidth, _maxBandWidth);
			}
		}
		return null;
	}

	@Override
	public void prepareFrame(CategoryFrame frameToPrepare, FinancialSeriesView view)
	{
		super.prepareFrame(frameToPrepare, view);

		Rect window = view.getWindowRect();
		Rect viewport = view.getViewport();
		Rect effectiveViewport = this.getEffectiveViewport(view);

		CategoryAxisBaseImplementation xAxis = this.getXAxis();
		NumericYAxisImplementation yAxis = this.getYAxis();

		// Cache ScalerParamsImplementation for reuse
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(window, viewport, xAxis.getIsInverted(), effectiveViewport);
		ScalerParamsImplementation yParams = new ScalerParamsImplementation(window, viewport, yAxis.getIsInverted(), effectiveViewport);

		float val0, val1, val2;

		// clear indicator values in the case of early exits.
		frameToPrepare.buckets.clear();
		frameToPrepare.markers.clear();
		frameToPrepare.trend.clear();

		ISortingAxis sortingXAxis = Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
		// When the sorted index count differs from the item count, the frame is left empty.
		if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
		{
			return;
		}

		// Offset
		double offset = this.getOffset(window, viewport, effectiveViewport);

		// The columns and band range are rebuilt only here, and only after a property change
		// marked them invalid.
		if (!this.getOverlayValid())
		{
			boolean ready = this.validateOverlay();
			this.setOverlayValid(ready);

			if (this.getYAxis() != null)
			{
				// Make sure that YAxis provides correct range
				this.getYAxis().updateRange(true);
			}
		}

		// This is the axis-value span between scaled positions 1 and 2. It serves as the merge
		// threshold for a sorting axis and as the spacing in the ignore-first test.
		float bucketWidth = (float)(this.getXAxis().getUnscaledValue(2, xParams) - this.getXAxis().getUnscaledValue(1, xParams));

		for (int i = view.getBucketCalculator().getFirstBucket(); i <= view.getBucketCalculator().getLastBucket(); i++)
		{
			float[] data;
			float minX;

			// With a sorting X axis, i is treated as an index into the sorted order, and nearby
			// items are merged here instead of being taken from the bucket calculator.
			if (sortingXAxis != null)
			{
				// Calculate unscaled value.
				double unscaledMinX = sortingXAxis.getUnscaledValueAt(sortingXAxis.getSortedIndices().inner[i]);

				// Merge the following items that fall within one bucket width.
				float sumAverage = (float)this.averageColumn.inner[i];
				float sumDeviation = (float)this.deviationColumn.inner[i];

				int avgCount = 1;

				// Each merged item advances i, so the outer loop resumes after the last merged
				// item. Example: items at 10.0, 10.3 and 11.5 with bucket width 1.0 merge the
				// first two, and i moves to the second.
				for (int j = i; j < view.getBucketCalculator().getLastBucket(); j++)
				{
					if (sortingXAxis.getUnscaledValueAt(sortingXAxis.getSortedIndices().inner[j + 1]) - unscaledMinX > bucketWidth)
					{
						break;
					}
					else
					{
						sumAverage += (float)this.averageColumn.inner[j + 1];
						sumDeviation += (float)this.deviationColumn.inner[j + 1];
						i = j + 1;
						avgCount++;
					}
				}

				// Calculate scaled window values.
				double avgAverage = sumAverage / avgCount;
				double avgDeviation = sumDeviation / avgCount;

				// The bands come from the merged average and deviation, using the same formula as
				// the bucket calculator.
				val0 = (float)(avgAverage - this.getMultiplier() * avgDeviation);

				val1 = (float)avgAverage;

				val2 = (float)(avgAverage + avgDeviation * this.getMultiplier());

				// Scaled window X value.
				minX = Float.NaN;
				if (!Double.isNaN(unscaledMinX))
				{
					minX = (float)this.getXAxis().getScaledValue(unscaledMinX, xParams);
				}

				// minX is already scaled here, unlike the bucket calculator's item-unit midpoint,
				// and the X conversion below depends on that difference.
				data = new float[]{minX, val0, val1, val2};
			}
			else
			{
				data = view.getBucketCalculator().getBucketizerBucket(i);
			}

			// Example: a bucketWidth of 0.5 gives an offset of 1, so with IgnoreFirst 3 buckets 0
			// to 2 are dropped.
			double itemOffset = Math.max(1.0, bucketWidth);

			// Buckets with a NaN X, such as the calculator's empty buckets, are skipped.
			if (!Float.isNaN(data[0]) && (i)*itemOffset >= this.getIgnoreFirst())
			{
				// X values
				if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
				{
					data[0] = (float)(data[0] + offset);
				}
				else
				{
					data[0] = (float)(xAxis.getScaledValue(data[0], xParams) + offset);
				}

				// Y values
				data[1] = (float)yAxis.getScaledValue(data[1], yParams);
				data[2] = (float)yAxis.getScaledValue(data[2], yParams);
				data[3] = (float)yAxis.getScaledValue(data[3], yParams);

				// Add the calculated values to the repository.
				frameToPrepare.buckets.add(data);
			}
		}
	}

	@Override
	public void clearRendering(boolean selectionBlipsOnly, SeriesView view)
	{
		super.clearRendering(selectionBlipsOnly, view);
		BollingerBandsOverlayView bollingerView = (BollingerBandsOverlayView)view;
		if (bollingerView != null)
		{
			bollingerView.clearRendering();
		}
	}

	@Override
	public double getSeriesValue(Point p, boolean onlyRealValue, boolean useTransitionPosition)
	{
		// averageColumn is a public, non-final field; when it is null, the base class lookup is
		// used instead.
		if (this.averageColumn == null)
		{
			return super.getSeriesValue(p, onlyRealValue, useTransitionPosition);
		}
		else
		{
			Rect effectiveViewport = this.getEffectiveViewport(this.getView());
			double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), effectiveViewport);
			final ScalerParamsImplementation xScalerParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), effectiveViewport);
			xScalerParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();

			// Values are looked up in the average column, so the reported series value is the
			// middle band.
			return this.getSeriesValueHelper(ListCaster.toIListDouble(this.averageColumn), p, this.getXAxis(), xScalerParams, offset, 
				new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex")
				{
					public Double invoke(Point p)
					{
						return BollingerBandsOverlayImplementation.this.getExactUnsortedItemIndex(p);
					}
				}, onlyRealValue, useTransitionPosition);
		}
	}

	@Override
	public int getPreviousOrExactIndex(Point value, boolean onlyRealIndex)
	{
		if (this.averageColumn == null)
		{
			return super.getPreviousOrExactIndex(value, onlyRealIndex);
		}
		else
		{
			// The backward index search also runs over the average column, the middle band.
			return this.getPreviousOrExactIndexHelper(value, onlyRealIndex, this.getXAxis(), 
				new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex")
				{
					public Double invoke(Point p)
					{
						return BollingerBandsOverlayImplementation.this.getExactUnsortedItemIndex(p);
					}
				}, ListCaster.toIListDouble(this.averageColumn));
		}
	}

	@Override
	public int getNextOrExactIndex(Point value, boolean onlyRealIndex)
	{
		if (this.averageColumn == null)
		{
			return super.getNextOrExactIndex(value, onlyRealIndex);
		}
		else
		{
			// The forward index search uses the same average column and unsorted-index delegate as
			// the backward search.
			return this.getNextOrExactIndexHelper(value, onlyRealIndex, this.getXAxis(), 
				new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex")
				{
					public Double invoke(Point p)
					{
						return BollingerBandsOverlayImplementation.this.getExactUnsortedItemIndex(p);
					}
				}, ListCaster.toIListDouble(this.averageColumn));
		}
	}

	@Override
	public boolean validateSeries(Rect clip, Rect window, SeriesView parentView)
	{
		boolean valid = super.validateSeries(clip, window, parentView);
		// Even when the base validation passes, failing validation of the typical price inputs
		// makes the series invalid.
		if (!this.validateBasedOn(this.fetchTypicalBasedOn()))
		{
			return false;
		}
		return valid;
	}

	@Override
	public void renderFrame(CategoryFrame frameToRender, FinancialSeriesView view)
	{
		super.renderFrame(frameToRender, view);

		final BollingerBandsOverlayView bollingerView = Caster.dynamicCast(view, BollingerBandsOverlayView.class);

		Rect effectiveViewport = this.getEffectiveViewport(view);

		// Render overlay.
		if (view.checkFrameDirty(frameToRender))
		{
			bollingerView.clearRendering();

			// Accessors reading the band coordinates straight from the frame buckets; the X and
			// upper line accessors walking backward close the fill polygon.
			final int bucketCount = frameToRender.buckets.getCount();
			Func__2<Integer, Double> getLowerLineXForward = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)frameToRender.buckets.inner[i][0];
				}
			};
			Func__2<Integer, Double> getLowerLineXBackward = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					// Example: with 4 buckets, i = 0 reads bucket 3 and i = 3 reads bucket 0.
					return (double)frameToRender.buckets.inner[bucketCount - 1 - i][0];
				}
			};
			Func__2<Integer, Double> getLowerLineY = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)frameToRender.buckets.inner[i][1];
				}
			};
			Func__2<Integer, Double> getMiddleLineY = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)frameToRender.buckets.inner[i][2];
				}
			};
			Func__2<Integer, Double> getUpperLineY = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)frameToRender.buckets.inner[bucketCount - 1 - i][3];
				}
			};

			bollingerView.renderBands(bucketCount, getLowerLineXForward, getLowerLineXBackward, getLowerLineY, getMiddleLineY, getUpperLineY);

			view.updateFrameVersion(frameToRender);
		}

		// Render style overrides.
		renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), this.getXAxis(), 
			new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.FinancialSeries.GetCategoryItems")
			{
				public Object[] invoke(int start, int end)
				{
					return BollingerBandsOverlayImplementation.this.getCategoryItems(start, end);
				}
			}, getBucketSize(view), getFirstBucket(view));

		int count = this.getFastItemsSource().getCount();
		if (renderManager.getCategoryOverrideArgs() != null)
		{
			ScalerParamsImplementation xScalerParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted(), effectiveViewport);
			performCategoryStyleOverride(frameToRender.buckets, -1, count, this.getXAxis(), xScalerParams, view.getIsThumbnailView());
		}

		// Set shape properties and brushes.
		Polyline _line0Column = bollingerView.getLine0();
		Polyline _line1Column = bollingerView.getLine1();
		Polyline _line2Column = bollingerView.getLine2();
		Polygon _fillArea = bollingerView.getFillArea();

		// Clearing the dash arrays between calls means only the middle line is styled while they
		// are set.
		renderManager.setCategoryShapeAppearance(_line1Column, true, false, true, true);
		renderManager.initialRenderDashArray = null;
		renderManager.actualRenderDashArray = null;
		renderManager.setCategoryShapeAppearance(_line0Column, true, false, false, true);
		renderManager.setCategoryShapeAppearance(_line2Column, true, false, false, true);

		renderManager.setCategoryShapeAppearance(_fillArea, false, true, false, false);

		// Example: a render opacity of 0.8 and an area fill opacity of 0.5 give a fill opacity of
		// 0.4.
		_fillArea.setOpacity(renderManager.actualRenderOpacity * this.getActualAreaFillOpacity());
	}

	private float convertToSingle(double value)
	{
		return (float)value;
	}

	// Private properties
	//
	private BollingerBandsOverlayView _bollingerBandsView;

	private BollingerBandsOverlayView setBollingerBandsView(BollingerBandsOverlayView value)
	{
		_bollingerBandsView = value;
		return value;
	}

	private BollingerBandsOverlayView getBollingerBandsView()
	{
		return _bollingerBandsView;
	}
}
