/*
 * Holds the model side of a column series: two corner-radius dependency properties, its category
 * settings and the per-frame layout of its column rectangles. createView builds a
 * ColumnSeriesView, and onViewCreated stores it, typed, as the column view. renderFrame turns each
 * frame bucket into one pooled rectangle of that view, sizing it from the axis group size and the
 * scaled reference value. It then binds the data item, applies style overrides and radii, and
 * positions the rectangle; clearRendering or a bad group size empties the pool instead.
 */
package com.lorvotor.controls;

class ColumnSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	@Override
	protected SeriesView createView()
	{
		return new ColumnSeriesView(this);
	}
	public ColumnSeriesView setColumnView(ColumnSeriesView value)
	{
		_columnView = value;
		return value;
	}
	private ColumnSeriesView _columnView;
	public ColumnSeriesView getColumnView()
	{
		return _columnView;
	}
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		setColumnView((ColumnSeriesView)view);
	}

	@Override
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROM_ZERO;
	}


	public ColumnSeriesImplementation()
	{
		setDefaultStyleKey(ColumnSeriesImplementation.class);
	}

	public static final String RadiusXPropertyName = "RadiusX";
	/**
	 * Both radii default to 2 and report each change through raisePropertyChanged with the old and
	 * new values.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class,ColumnSeriesImplementation.class, new com.lorvotor.controls.PropertyMetadata(2d, new PropertyChangedCallback(){
		@Override
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs args)
		{
			((ColumnSeriesImplementation)o).raisePropertyChanged(RadiusXPropertyName, args.getOldValue(),args.getNewValue());
		}
	}));
	public double setRadiusX(double value)
	{
		this.setValue(ColumnSeriesImplementation.radiusXProperty, value);
		return value;
	}
	public double getRadiusX()
	{
		return (Double) this.getValue(radiusXProperty);
	}

	public static final String RadiusYPropertyName = "RadiusY";
	public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class,ColumnSeriesImplementation.class, new com.lorvotor.controls.PropertyMetadata(2d, new PropertyChangedCallback(){
		@Override
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs args)
		{
			((ColumnSeriesImplementation)o).raisePropertyChanged(RadiusYPropertyName, args.getOldValue(),args.getNewValue());
		}
	}));
	public double setRadiusY(double value)
	{
		this.setValue(ColumnSeriesImplementation.radiusYProperty, value);
		return value;
	}
	public double getRadiusY()
	{
		return (Double) this.getValue(radiusYProperty);
	}

	@Override
	protected boolean getHasIndividualElements()
	{
		return true;
	}

	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return CategoryMode.MODE2;
	}

	/**
	 * Only a data clear empties the view's rectangle pool, and only when the pool is set.
	 */
	@Override
	public void clearRendering(boolean clearData, SeriesView view)
	{
		super.clearRendering(clearData, view);

		ColumnSeriesView v = (ColumnSeriesView)view;
		if (clearData)
		{
			if (v.getColumns() != null)
				v.getColumns().setCount(0);

		}
	}

	@Override
	public double getItemSpan()
	{
		return getCachedXAxis().getGroupSize(getView().getWindowRect(), getView().getViewport(), getEffectiveViewport(getView()));
	}

	@Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{

		super.renderFrame(frame, view);
		List__1<float[]> buckets = frame.buckets;

		if (!view.ready())
		{
			return;

		}
		Rect windowRect = view.getWindowRect();
		Rect viewport = view.getViewport();
		Rect effectiveViewport = getEffectiveViewport(view);

		ScalerParamsImplementation yScalerParams = new ScalerParamsImplementation(windowRect, viewport, getCachedYAxis().getIsInverted(), effectiveViewport);
		ScalerParamsImplementation xScalerParams = new ScalerParamsImplementation(windowRect, viewport, getCachedXAxis().getIsInverted(), effectiveViewport);

		NumericYAxisImplementation nyAxis = getCachedYAxis();
		// Screen position of the Y axis reference value, which is the baseline every column grows
		// from.
		double y = nyAxis.getScaledValue(nyAxis.getReferenceValue(), yScalerParams);

		double bucketSize = getCachedXAxis().getGroupSize(windowRect, viewport, effectiveViewport);


		CategoryAxisBaseImplementation actualXAxis = getCachedXAxis();

		ColumnSeriesView v = (ColumnSeriesView)view;
		// A NaN or infinite group size cannot size columns, so every rectangle is released and the
		// frame ends without updating the frame version.
		if (Double.isNaN(bucketSize) || Double.isInfinite(bucketSize))
		{
			v.getColumns().setCount(0);
			return;
		}

		
		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.HorizontalAnchoredCategorySeries.GetCategoryItems") {
			@Override
			public Object[] invoke(int categoryItemsCount, int bucketCount) {
				return getCategoryItems(categoryItemsCount, bucketCount);
			}}, getBucketSize(view),
		getFirstBucket(view));

		// Initial and actual render radii both start at the property values before any column is
		// styled; each rectangle then takes the actual values after setCategoryShapeAppearance.
		this.renderManager.initialRenderRadiusX = getRadiusX();
		this.renderManager.initialRenderRadiusY = getRadiusY();
		this.renderManager.actualRenderRadiusX = getRadiusX();
		this.renderManager.actualRenderRadiusY = getRadiusY();

		boolean overrideCategoryStyle = this.renderManager.getCategoryOverrideArgs() != null;
		getCachedXAxis().getIsSorting();

		int indOffset = this.getValueColumn().getCount();
		int sideBucketCount = this.getBucketSize(view);
		int actualNum = 0;

		// actualNum counts only the rectangles in use, so skipped buckets leave no gaps and the
		// final setCount trims the rest from the pool.
		for (int x = 0; x < buckets.getCount(); x++)
		{
			// Centers the column on the bucket: a center of 150 with group size 40 gives left 130.
			// The top is clamped at -100 and the baseline at 100 past the viewport bottom, which
			// keeps heights bounded for values far off screen.
			double leftPoint = buckets.inner[x][0] - .5 * bucketSize;
			double top = Math.max(buckets.inner[x][1], -100);
			double high = Math.min(y, viewport._bottom + 100);

			// The distance between value and baseline, whichever lies higher: baseline 300 and
			// value 120 give a height of 180.
			double bottom = Math.abs(high - top);
			// Skip columns whose height cannot be represented
			if (Double.isInfinite(bottom) || Double.isNaN(bottom))
			{
				continue;
			}
			
			Rectangle rect = v.getColumns().getItem(actualNum);
			actualNum += 1;
			rect.setWidth(bucketSize);
			rect.setHeight(bottom);
			if (overrideCategoryStyle)
			{
				performCategoryStyleOverride(buckets, x, indOffset, actualXAxis, xScalerParams, view.getIsThumbnailView());

			}
			if (rect.getDataContext() != null)
			{
				DataContext c = (DataContext)rect.getDataContext();
				
				// An item is bound only when each bucket holds one item and its first index lies
				// inside the items source. With wider buckets the item is cleared; with one item
				// per bucket but an out-of-range index, the earlier item stays.
				if (sideBucketCount == 1)
				{
					int[] bucket = this.renderManager.getBucketBounds(indOffset, x);
					if ((bucket[0] >= 0) && (bucket[0] < getFastItemsSource().getCount()))
					{
						c.setItem(getFastItemsSource().getItem(bucket[0]));
					}
				}
				else
				{
					c.setItem(null);
				}
			}
			this.renderManager.setCategoryShapeAppearance(rect, false, false, false, false);
			rect.setRadiusX(this.renderManager.actualRenderRadiusX);
			rect.setRadiusY(this.renderManager.actualRenderRadiusY);
			// The upper edge is the smaller of baseline and value, so values below the baseline
			// hang down from it: baseline 300 and value 350 give top 300 and height 50.
			v.positionRectangle(rect, leftPoint, Math.min(high, top));

		}
		
		v.getColumns().setCount(actualNum);
		view.updateFrameVersion(frame);

	}
}
