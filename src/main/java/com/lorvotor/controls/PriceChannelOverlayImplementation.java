package com.lorvotor.controls;

/**
 * Overlay that draws a band whose top is the highest high and whose bottom is the lowest low over
 * a trailing window of Period points.
 */
class PriceChannelOverlayImplementation extends FinancialOverlayImplementation
{
	//region Public
	//region Period
	/** The Name of the Period property. */
	public static final String PeriodPropertyName = "Period";

	/** The identifying DependencyProperty for the Period property. */
	public static DependencyProperty periodProperty = DependencyProperty.register(PeriodPropertyName, Integer.class, PriceChannelOverlayImplementation.class, new PropertyMetadata(Integer.valueOf(14), new PropertyChangedCallback()
	{
		// Forwards the change to raisePropertyChanged, so propertyUpdatedOverride sees "Period"
		// and recomputes the channel.
		public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs args)
		{
			((PriceChannelOverlayImplementation)target).raisePropertyChanged(PeriodPropertyName, args.getOldValue(), args.getNewValue());
		}
	}));

	/**
	 * Gets/sets the period to use for the channel overlay.
	 */	
	public int setPeriod(int value)
	{
		setValue(periodProperty, value);
		return value;
	}
	public int getPeriod()
	{
		return (Integer)getValue(periodProperty);
	}
	//endregion
	//endregion

	//region Internal

	//region channelTopColumn
	/** The upper channel values. This list will be populated when the
	overlay is validated. */
	public DoubleList channelTopColumn = new DoubleList();
	//endregion

	//region channelBottomColumn
	/** The lower channel values. This list will be populated when the
	overlay is validated. */
	public DoubleList channelBottomColumn = new DoubleList();
	//endregion

	//region Constructor

	public PriceChannelOverlayImplementation()
	{
		setDefaultStyleKey(PriceChannelOverlayImplementation.class);
		previousFrame = new CategoryFrame(3);
		transitionFrame = new CategoryFrame(3);
		currentFrame = new CategoryFrame(3);
	}		
	//endregion

	//region overrides
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// A new high or low column leaves the cached channel stale; the next prepareFrame
		// recomputes it.
		if ("HighColumn".equals(propertyName) || "LowColumn".equals(propertyName))
		{
			setOverlayValid(false);
		}

		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// Period changes the channel values themselves, so both invalidate and render again rather
		// than wait for another update.
		if (PriceChannelOverlayImplementation.PeriodPropertyName.equals(propertyName))
		{
			setOverlayValid(false);
			renderSeries(false);
		}

	}

	public boolean validateSeries(Rect windowRect, Rect viewPort, SeriesView modifiedFrom)
	{

		boolean validateResult = super.validateSeries(windowRect, viewPort, modifiedFrom);
		// Both columns are required because validateOverlay reads from each; without them the
		// series reports invalid.
		return getHighColumn() != null && getLowColumn() != null ? validateResult : false;
	}

	/**
	 * Point i uses the m = min(Period, i) points ending at i (indices i-m+1..i), so early points
	 * use shorter windows. With highs [10, 12, 11, 15] and Period 2, the tops are 10, 12, 12, 15.
	 */
	protected boolean validateOverlay()
	{
		// recompute the channel top and bottom values
		// from the high and low columns and the period parameter
		int period;

		channelTopColumn.clear();
		channelBottomColumn.clear();

		// Period is limited to [0, item count]. Period 0 makes every window empty, so every point
		// after the first keeps the sentinel values.
		period = (int)MathUtil.clamp(getPeriod(), 0, getFastItemsSource().getCount());

		// make sure the lower of the 2 columns determines the number of points we can process
		int n = Math.min(getHighColumn().getCount(), getLowColumn().getCount());

		// get read-only, sorted views of the columns
		IList__1<Double> highValues = makeReadOnlyAndEnsureSorted(getHighColumn());
		IList__1<Double> lowValues = makeReadOnlyAndEnsureSorted(getLowColumn());

		// n is the shorter column's count, so both indexes stay in range when the columns differ
		// in length.
		for (int i = 0; i < n; ++i)
		{
			int m = Math.min(period, i);

			// These sentinels survive when the window is empty or all NaN. Narrowed to float, they
			// become infinities, which prepareFrame drops on a sorting axis.
			double maxHigh = -Double.MAX_VALUE;
			double minLow = Double.MAX_VALUE;

			for (int j = 0; j < m; j++)
			{
				int k = i - j;
				if (!Double.isNaN(highValues.getItem(k)))
					maxHigh = Math.max(maxHigh, highValues.getItem(k));
				if (!Double.isNaN(lowValues.getItem(k)))
					minLow = Math.min(minLow, lowValues.getItem(k));
			}

			// The first point always has an empty window, so it takes its own raw values, NaN
			// included.
			if (i == 0)
			{
				minLow = lowValues.getItem(0);
				maxHigh = highValues.getItem(0);
			}

			channelTopColumn.add(maxHigh);
			channelBottomColumn.add(minLow);
		}

		// Always true, so the channel stays cached until a column or Period changes.
		return true;
	}

	//region prepareFrame/renderFrame methods
	public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		// Fills frame.buckets with {x, low, high}, where x is a pixel position with the offset
		// added and low and high are scaled by the y axis.
		super.prepareFrame(frame, view);

		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();

		Rect effectiveViewport = getEffectiveViewport(view);

		ScalerParamsImplementation xparams = new ScalerParamsImplementation(windowRect, viewport, getXAxis().getIsInverted(), effectiveViewport);
		ScalerParamsImplementation yparams = new ScalerParamsImplementation(windowRect, viewport, getYAxis().getIsInverted(), effectiveViewport);

		CategoryAxisBaseImplementation xAxis = getXAxis();
		NumericYAxisImplementation yAxis = getYAxis();

		// Cleared before the early return, so an unsorted sorting axis leaves an empty frame
		// rather than the old shapes.
		frame.buckets.clear();
		frame.markers.clear();
		frame.trend.clear();

		ISortingAxis isa = Caster.dynamicCast(getXAxis(), ISortingAxis.class);

		if (isa != null)
		{
			// The channel is indexed like the items source. Until the sorted indices cover every
			// item, nothing is drawn.
			boolean sorted = isa.getSortedIndices().getCount() != getFastItemsSource().getCount() ? false : true;
			if (!sorted)
			{
				return;
			}
		}


		// offset added to the scaled x positions
		double offset = getOffset(windowRect, viewport, effectiveViewport);

		if (!getOverlayValid())
		{
			setOverlayValid(validateOverlay());
		}

		// One category step in axis units, taken from categories 1 and 2.
		float interval = convertToSingle(getXAxis().getUnscaledValue(2, xparams) - getXAxis().getUnscaledValue(1, xparams));

		for (int i = view.getBucketCalculator().getFirstBucket(); i <= view.getBucketCalculator().getLastBucket(); i++)
		{
			float low, high;
			float[] bucket;

			// If we're using a sorting category axis, then aggregate data based on visible categories.
			if (isa != null)
			{
				// get the unscaled (date) value at the start of this bucket
				double xsval = isa.getUnscaledValueAt(isa.getSortedIndices().inner[i]);
				// initialize the high and low
				high = convertToSingle(channelTopColumn.inner[i]);
				low = convertToSingle(channelBottomColumn.inner[i]);
				float newHigh = high;
				float newLow = low;

				// step through the rest of the buckets in this unit of data as determined 
				// by the minimum number of raw data points we want to represent the value
				// in each unit
				while (i < view.getBucketCalculator().getLastBucket())
				{
					// when we get to the next bucket for the next data point, we know 
					// when we have processed all the buckets up to but not including the 
					// next bucket
					if ((isa.getUnscaledValueAt(isa.getSortedIndices().inner[i + 1]) - xsval) > interval)
					{
						// Stop merging once the next sorted category lies more than one interval
						// past the start of this bucket.
						break;
					}

					newHigh = Math.max(newHigh, convertToSingle(channelTopColumn.inner[i + 1]));
					newLow = Math.min(newLow, convertToSingle(channelBottomColumn.inner[i + 1]));
					// Advancing i here means the outer loop does not visit merged points again.
					i++;
				}
				// Infinite values come from the sentinels overflowing float. Such buckets get NaN
				// x and are skipped below.
				if (!Double.isInfinite(newLow) && !Double.isInfinite(newHigh))
				{
					double unscaledValue = Double.NaN;
					if (!Double.isNaN(xsval))
						unscaledValue = getXAxis().getScaledValue(xsval, xparams);
					bucket = new float[] {convertToSingle(unscaledValue), newLow, newHigh };
				}
				else
				{
					bucket = new float[] {Float.NaN, Float.NaN, Float.NaN };
				}
			}
			else
			{
				// get the bucket from the bucket calculator
				bucket = view.getBucketCalculator().getBucketizerBucket(i);
			}

			// At least 1, so a sub-unit interval cannot stretch the skipped range. With
			// IgnoreFirst 3 and interval 0.5, buckets 0 to 2 are skipped.
			double intervalToUse = Math.max(1, interval);

			if (!Float.isNaN(bucket[0]) && i * intervalToUse >= getIgnoreFirst())
			{
				// Only buckets from the bucket calculator are still unscaled. On a sorting axis x
				// was scaled above, so only the offset is added.
				if (getXAxis() == null || Caster.dynamicCast(getXAxis(), ISortingAxis.class) == null)
				{
					bucket[0] = (float)(xAxis.getScaledValue(bucket[0], xparams) + offset);
				}
				else
				{
					bucket[0] = (float)(bucket[0] + offset);
				}

				bucket[1] = (float)yAxis.getScaledValue(bucket[1], yparams);
				bucket[2] = (float)yAxis.getScaledValue(bucket[2], yparams);
				frame.buckets.add(bucket);
			}
		}
	}

	/**
	 * Holds the frame and the count for the anonymous accessors, which can only capture a final
	 * reference.
	 */
	class RenderFrameState
	{
		public int count;
		public CategoryFrame frame;
	}

	public void clearRendering(boolean overrideAnimation, SeriesView view)
	{
		super.clearRendering(overrideAnimation, view);

		PriceChannelOverlayView seriesView = (PriceChannelOverlayView)view;
		if (seriesView != null)
			seriesView.clearRendering();
	}

	public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		final RenderFrameState state = new RenderFrameState();
		state.frame = frame;
		super.renderFrame(state.frame, view);

		PriceChannelOverlayView seriesView = Caster.dynamicCast(view, PriceChannelOverlayView.class);

		if (seriesView == null)
			return;

		Rect effectiveViewport = getEffectiveViewport(view);

		// Geometry is rebuilt only for a changed frame; updateFrameVersion marks it as drawn.
		if (view.checkFrameDirty(state.frame))
		{
			//clear the rendering
			seriesView.clearRendering();

			state.count = state.frame.buckets.getCount();

			// x0/y0 walk the buckets forward along the lows. x1/y1 walk backward along the highs
			// (with count 4, x1(0) reads bucket 3), so the fill polygon closes into a band.
			Func__2<Integer, Double> x0 = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)state.frame.buckets.inner[i][0];
				}
			};

			Func__2<Integer, Double> x1 = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)state.frame.buckets.inner[state.count - 1 - i][0];
				}
			};

			Func__2<Integer, Double> y0 = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)state.frame.buckets.inner[i][1];
				}
			};

			Func__2<Integer, Double> y1 = new Func__2<Integer, Double>()
			{
				public Double invoke(Integer i)
				{
					return (double)state.frame.buckets.inner[state.count - 1 - i][2];
				}
			};

			seriesView.renderChannel(state.count, x0, x1, y0, y1);

			view.updateFrameVersion(state.frame);
		}

		//first init the render manager with information related to the override calculation
		renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getXAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.FinancialSeries.GetCategoryItems")
		{
			// The render manager must be initialised before getCategoryOverrideArgs is queried.
			public Object[] invoke(int target1, int target2){return PriceChannelOverlayImplementation.this.getCategoryItems(target1, target2);}
		}, getBucketSize(view), getFirstBucket(view));

		//get the category override arguments, if any
		AssigningCategoryStyleEventArgs cvarg = renderManager.getCategoryOverrideArgs();

		List__1<float[]> flattenedBuckets = state.frame.buckets;
		int itemsCount = this.getFastItemsSource().getCount();

		if (cvarg != null)
		{

			//get the scaler params to use for scaling
			ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), getXAxis().getIsInverted(), effectiveViewport);

			//apply item colors for the whole (flattened) buckets - pass series index as -1
			performCategoryStyleOverride(flattenedBuckets, -1, itemsCount, getXAxis(), scalerParams, (view).getIsThumbnailView());
		}

		Polyline polyline0 = seriesView.getLine0(), polyline1 = seriesView.getLine1();
		Polygon polygon = seriesView.getFillArea();

		//polyline stroke appearance
		renderManager.setCategoryShapeAppearance(polyline0, true, false, true, true);
		renderManager.setCategoryShapeAppearance(polyline1, true, false, true, true);
		//polygon fill appearance
		renderManager.setCategoryShapeAppearance(polygon, false, true, false, false);
		//apply current render opacity
		polygon.setOpacity(renderManager.actualRenderOpacity * getActualAreaFillOpacity());
	}

	protected SeriesView createView()
	{
		return new PriceChannelOverlayView(this);
	}

	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);

		// The dynamic cast stores null when the view is of another type.
		setPriceChannelOverlayView(Caster.dynamicCast(view, PriceChannelOverlayView.class));

	}

	//region _priceChannelOverlayView
	private PriceChannelOverlayView _priceChannelOverlayView;
	private PriceChannelOverlayView setPriceChannelOverlayView(PriceChannelOverlayView value)
	{
		this._priceChannelOverlayView = value;
		return value;
	}
	private PriceChannelOverlayView getPriceChannelOverlayView()
	{
		return this._priceChannelOverlayView;
	}
	//endregion

	//region Data Value methods

	public double getSeriesValue(Point relativePoint, boolean includeShadows, boolean frontOnly)
	{

		if (getSeriesViewer() == null)
			return Double.NaN;

		Rect effectiveViewport = getEffectiveViewport(getView());

		ScalerParamsImplementation xparams = new ScalerParamsImplementation(getSeriesViewer().getActualWindowRect(), getView().getViewport(), getXAxis().getIsInverted(), effectiveViewport);
		// get the offset so we know the pixel width of the series and adjust the mouse position by the offset
		double offset = getOffset(getSeriesViewer().getActualWindowRect(), getView().getViewport(), effectiveViewport);

		// Hover values come from the computed channel, not from the raw high and low columns.
		return getSeriesValueHelper(new RangeValueList(ListCaster.toIListDouble(channelTopColumn), ListCaster.toIListDouble(channelBottomColumn)), relativePoint, getXAxis(), xparams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex"){public Double invoke(Point target){return PriceChannelOverlayImplementation.this.getExactUnsortedItemIndex(target);}}, includeShadows, frontOnly);
	}
	//endregion

	//region GetNextOrExactIndex
	public int getNextOrExactIndex(Point relativePoint, boolean includeShadows)
	{
		if (channelTopColumn == null || channelBottomColumn == null)
			return super.getNextOrExactIndex(relativePoint, includeShadows);

		return getNextOrExactIndexHelper(relativePoint, includeShadows, getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex"){public Double invoke(Point target){return PriceChannelOverlayImplementation.this.getExactUnsortedItemIndex(target);}}, new RangeValueList(ListCaster.toIListDouble(channelTopColumn), ListCaster.toIListDouble(channelBottomColumn)));
	}
	//endregion

	//region GetPreviousOrExactIndex
	public int getPreviousOrExactIndex(Point relativePoint, boolean includeShadows)
	{
		if (channelTopColumn == null || channelBottomColumn == null)
			return super.getPreviousOrExactIndex(relativePoint, includeShadows);

		return getPreviousOrExactIndexHelper(relativePoint, includeShadows, getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex"){public Double invoke(Point target){return PriceChannelOverlayImplementation.this.getExactUnsortedItemIndex(target);}}, new RangeValueList(ListCaster.toIListDouble(channelTopColumn), ListCaster.toIListDouble(channelBottomColumn)));
	}
	//endregion

	private float convertToSingle(double value)
	{
		// Values outside float range become infinities, which prepareFrame relies on to drop
		// buckets.
		return (float)value;
	}
	//endregion
	//endregion
}
