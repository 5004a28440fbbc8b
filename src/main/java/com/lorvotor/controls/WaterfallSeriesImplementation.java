/*
 * Renders a waterfall chart in which each category value that is not NaN becomes a column. The
 * column spans from the previous drawn value to the current one and is filled with the series
 * brush or the negative brush according to its direction. Three dependency properties, the
 * negative brush and the two corner radii, raise change notifications, and propertyUpdatedOverride
 * turns these into a re-render. The view made by createView holds a pool of Rectangle columns.
 * renderFrame walks the frame's buckets in order, takes columns from that pool by consecutive
 * index, sizes and styles them through the shared renderManager, then sets the pool count to the
 * number used.
 */
package com.lorvotor.controls;

class WaterfallSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation {
	public static final String NegativeBrushPropertyName = "NegativeBrush";
	/**
	 * Defaults to null. This callback, like the two radius callbacks below, forwards the change
	 * under the same name that propertyUpdatedOverride switches on.
	 */
	public static DependencyProperty negativeBrushProperty = DependencyProperty.register(NegativeBrushPropertyName, Brush.class, WaterfallSeriesImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback()
			{
		@Override
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((WaterfallSeriesImplementation)d).raisePropertyChanged(NegativeBrushPropertyName, e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String RadiusXPropertyName = "RadiusX";
	/**
	 * Corner radius for the columns, defaulting to 2.0. renderFrame copies it into the render
	 * manager before styling any column.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register("RadiusX", Double.class, WaterfallSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback()
			{
		@Override
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((WaterfallSeriesImplementation)d).raisePropertyChanged("RadiusX", e.getOldValue(), e.getNewValue());
				}
			}));
	public static final String RadiusYPropertyName = "RadiusY";
	public static DependencyProperty radiusYProperty = DependencyProperty.register("RadiusY", Double.class, WaterfallSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback()
			{
		@Override
				public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
				{
					((WaterfallSeriesImplementation)d).raisePropertyChanged("RadiusY", e.getOldValue(), e.getNewValue());
				}
			}));
	@Override
	protected SeriesView createView()
	{
		return new WaterfallSeriesView(this);
	}
	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// Keeps a typed reference so that clearRendering can reach the column pool without a cast.
		this.setWaterfallView((WaterfallSeriesView)view);
	}
	private WaterfallSeriesView _waterfallView;
	public WaterfallSeriesView setWaterfallView(WaterfallSeriesView value)
	{
		this._waterfallView = value;
		return value;
	}
	public WaterfallSeriesView getWaterfallView()
	{
		return this._waterfallView;
	}
	public WaterfallSeriesImplementation()
	{
		this.setDefaultStyleKey(WaterfallSeriesImplementation.class);
	}
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation host)
	{
		return CategoryMode.MODE2;
	}
	public Brush setNegativeBrush(Brush value)
	{
		this.setValue(negativeBrushProperty, value);

		return value;
	}
	public Brush getNegativeBrush()
	{
		return (Brush)this.getValue(negativeBrushProperty);
	}
	public double setRadiusX(double value)
	{
		this.setValue(radiusXProperty, value);

		return value;
	}
	public double getRadiusX()
	{
		return (double)this.getValue(radiusXProperty);
	}
	public double setRadiusY(double value)
	{
		this.setValue(radiusYProperty, value);

		return value;
	}
	public double getRadiusY()
	{
		return (double)this.getValue(radiusYProperty);
	}
	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A null name is mapped to the empty string because switching on a null String throws. A
		// change to any of the three waterfall properties redraws the series through
		// renderSeries(false).
		switch(propertyName == null ? "" : propertyName)
		{
		case "RadiusX":
		case "RadiusY":
		case "NegativeBrush":
			this.renderSeries(false);
			break;
		default:
			break;
		}
	}
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		return CategoryTransitionInMode.FROM_ZERO;
	}
	@Override
	public void clearRendering(boolean removePlotArea, SeriesView warpImplementer)
	{
		super.clearRendering(removePlotArea, warpImplementer);
		// Setting the pool count to zero leaves no columns counted, so the next renderFrame starts
		// taking columns from index 0 again.
		this.getWaterfallView().getColumns().setCount(0);
	}
	public double getItemSpan()
	{
		// Uses the same group-size computation that renderFrame uses for the column width.
		return this.getCachedXAxis().getGroupSize(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
	}
	public void renderFrame(CategoryFrame frame, CategorySeriesView categorySeriesView)
	{
		WaterfallSeriesView waterfallView = (WaterfallSeriesView)categorySeriesView;
		super.renderFrame(frame, categorySeriesView);
		Rect windowRect = categorySeriesView.getWindowRect();
		Rect fullWindowRect = categorySeriesView.getViewport();
		Rect transformedRect = this.getEffectiveViewport(categorySeriesView);
		double widthInPixels = this.getCachedXAxis().getGroupSize(windowRect, fullWindowRect, transformedRect);
		double xRadius = this.getRadiusX();
		double yRadius = this.getRadiusY();
		// lastY holds the pixel y where the next column starts. It begins at the world zero value,
		// so the first column is measured from zero, and afterwards it holds the y of the last
		// drawn value.
		double lastY = this.getWorldZeroValue(categorySeriesView);
		Pool__1<Rectangle> columnsPool = waterfallView.getColumns();
		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), 
				new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.HorizontalAnchoredCategorySeries.GetCategoryItems") {
			public Object[] invoke(int a, int b) {
				return WaterfallSeriesImplementation.this.getCategoryItems(a, b);
			}
		}, this.getBucketSize(categorySeriesView), this.getFirstBucket(categorySeriesView));
		this.renderManager.initialRenderRadiusX = this.getRadiusX();
		this.renderManager.initialRenderRadiusY = this.getRadiusY();
		this.renderManager.actualRenderRadiusX = this.getRadiusX();
		this.renderManager.actualRenderRadiusY = this.getRadiusY();
		AssigningCategoryStyleEventArgs overrideArgs = this.renderManager.getCategoryOverrideArgs();
		// performCategoryStyleOverride runs only when the render manager returned override
		// arguments; otherwise the fill and radii set below are applied unchanged.
		boolean disableQuaternionCaching = (overrideArgs != null);
		int columnIndex = 0;
		boolean isSorting = this.getCachedXAxis().getIsSorting();
		int maximumItems = this.getValueColumn().getCount();
		List__1<float[]> list = frame.buckets;

		CategoryAxisBaseImplementation catAxisImp = this.getCachedXAxis();
		ScalerParamsImplementation slParams = new ScalerParamsImplementation(windowRect, fullWindowRect, this.getCachedXAxis().getIsInverted(), transformedRect);
		Brush actualBrush = this.getActualBrush();
		Brush negativeBrush = this.getNegativeBrush();
		// draw first rect
		if (frame.buckets.getCount() > 0)
		{

			// x is the bucket's center minus half the group width, which centers the column on its
			// category.
			double x = ((double)frame.buckets.inner[0][0]) - (widthInPixels * 0.5);
			double y = frame.buckets.inner[0][1];
			if (!Double.isNaN(y))
			{
				// The first column spans from zero to y. When y is larger than lastY in pixels,
				// its top is placed at lastY and it gets the negative brush. Otherwise its top is
				// y and it gets the series brush, so a y equal to zero gives a zero-height
				// positive column.
				if (y > lastY)
				{
					Rectangle column = columnsPool.getItem(0);
					waterfallView.positionRectangle(column, x, lastY);
					column.setWidth(widthInPixels);
					column.setHeight(Math.abs(lastY - y));
					this.renderManager.initialRenderFill = negativeBrush;
					this.renderManager.actualRenderFill = negativeBrush;
					this.renderManager.actualNegativeShape = true;
					if (disableQuaternionCaching) { performCategoryStyleOverride(list, 0, maximumItems, catAxisImp, slParams, categorySeriesView.getIsThumbnailView()); }
					this.renderManager.setCategoryShapeAppearance(column, false, false, false, false);
					column.setRadiusX(this.renderManager.actualRenderRadiusX);
					column.setRadiusY(this.renderManager.actualRenderRadiusY);
				}
				else
				{
					Rectangle column = columnsPool.getItem(0);
					waterfallView.positionRectangle(column, x, y);
					column.setWidth(widthInPixels);
					column.setHeight(Math.abs(y - lastY));
					this.renderManager.initialRenderFill = actualBrush;
					this.renderManager.actualRenderFill = actualBrush;
					this.renderManager.actualNegativeShape = false;
					if (disableQuaternionCaching) { performCategoryStyleOverride(list, 0, maximumItems, catAxisImp, slParams, categorySeriesView.getIsThumbnailView()); }
					this.renderManager.setCategoryShapeAppearance(column, false, false, false, false);
					column.setRadiusX(this.renderManager.actualRenderRadiusX);
					column.setRadiusY(this.renderManager.actualRenderRadiusY);
				}

				// Reached only when the first value is not NaN. A NaN first value leaves
				// columnIndex at 0 and lastY at zero, so the next drawn column starts from zero.
				columnIndex = 1;
				lastY = y;
			}
		}
		else
		{
			// With no buckets the loop below does not run either, and the pool count is set to
			// zero.
			lastY = Double.NaN;
		}
		// draw other rects
		for (int i = 1; i < frame.buckets.getCount(); i++)
		{
			// Each later column runs from the previous drawn y to this y. For example, with zero
			// at pixel 300 and values at pixels 200, 250 and 150, the columns are: top 200 height
			// 100 positive, then top 200 height 50 negative, then top 150 height 100 positive.
			float[] bucket = frame.buckets.inner[i];
			double x = ((double)frame.buckets.inner[i][0]) - (widthInPixels * 0.5);
			double y = bucket[1];
			// A NaN value draws nothing and leaves lastY unchanged, so the next column connects to
			// the last drawn value.
			if (!Double.isNaN(y))
			{
				Rectangle column = columnsPool.getItem(columnIndex);
				columnIndex++;
				waterfallView.positionRectangle(column, x, Math.min(lastY, y));
				column.setWidth(widthInPixels);
				column.setHeight(Math.abs(lastY - y));
				this.renderManager.initialRenderFill = actualBrush;
				this.renderManager.actualRenderFill = actualBrush;
				this.renderManager.actualNegativeShape = false;
				// A pixel y smaller than the previous one keeps the series brush. An equal or
				// larger y switches to the negative brush, so equal consecutive values give a
				// zero-height negative column.
				if (lastY > y)
				{
					if (disableQuaternionCaching) { performCategoryStyleOverride(list, i, maximumItems, catAxisImp, slParams, categorySeriesView.getIsThumbnailView()); }
				}
				else
				{
					this.renderManager.initialRenderFill = negativeBrush;
					this.renderManager.actualRenderFill = negativeBrush;
					this.renderManager.actualNegativeShape = true;
					if (disableQuaternionCaching) { performCategoryStyleOverride(list, i, maximumItems, catAxisImp, slParams, categorySeriesView.getIsThumbnailView()); }
				}
				this.renderManager.setCategoryShapeAppearance(column, false, false, false, false);
				// The radii are read back from the render manager after styling rather than from
				// the properties, so whatever the style step left there is what gets applied.
				column.setRadiusX(this.renderManager.actualRenderRadiusX);
				column.setRadiusY(this.renderManager.actualRenderRadiusY);
				lastY = y;
			}
		}
		// columnIndex equals the number of columns drawn this frame, so columns beyond it from an
		// earlier frame fall outside the pool count.
		columnsPool.setCount(columnIndex);
		categorySeriesView.updateFrameVersion(frame);
	}
	protected boolean getHasIndividualElements()
	{
		return true;
	}
}
