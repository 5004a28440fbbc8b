package com.lorvotor.controls;

/**
 * Line series: one value per category, joined by a line. Each bucket gives the lowest and the
 * highest value of its items, drawn as a lower and an upper line with a band between them.
 */
class LineSeriesImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	@Override
	protected SeriesView createView()
	{
		return new LineSeriesView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		this.setLineView((LineSeriesView)view);
	}

	private LineSeriesView _lineView;
	public LineSeriesView setLineView(LineSeriesView value)
	{
		this._lineView = value;
		return value;
	}

	public LineSeriesImplementation()
	{
		this.setDefaultStyleKey(LineSeriesImplementation.class);
	}

	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		return CategoryMode.MODE0;
	}

	private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";

	/**
	 * Whether a missing value breaks the line (DONT_PLOT, the default) or is bridged.
	 */
	public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(UnknownValuePlottingPropertyName, UnknownValuePlotting.class, LineSeriesImplementation.class, new PropertyMetadata(UnknownValuePlotting.DONT_PLOT, new PropertyChangedCallback()
	{
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((LineSeriesImplementation)d).raisePropertyChanged(UnknownValuePlottingPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
	{
		this.setValue(LineSeriesImplementation.unknownValuePlottingProperty, value);
		return value;
	}
	public UnknownValuePlotting getUnknownValuePlotting()
	{
		return (UnknownValuePlotting)this.getValue(LineSeriesImplementation.unknownValuePlottingProperty);
	}

	@Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		if (UnknownValuePlottingPropertyName.equals(propertyName))
		{
			this.getFramePreparer().setSkipUnknowns(this.getUnknownValuePlotting() == UnknownValuePlotting.LINEAR_INTERPOLATE);
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
	}

	public void clearRendering(boolean clearMarkers, SeriesView view)
	{
		super.clearRendering(clearMarkers, view);
		((LineSeriesView)view).clearLine();
	}

	/**
	 * Styles the line shapes, then rasterizes the buckets ({x, lowest, highest}) into them when the
	 * frame changed since it was last drawn.
	 */
	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		LineSeriesView lineView = (LineSeriesView)view;
		List__1<float[]> buckets = frame.buckets;

		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getCachedXAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.HorizontalAnchoredCategorySeries.GetCategoryItems")
		{
			public Object[] invoke(int first, int last)
			{
				return LineSeriesImplementation.this.getCategoryItems(first, last);
			}
		}, this.getBucketSize(view), this.getFirstBucket(view));
		if (this.renderManager.getCategoryOverrideArgs() != null)
		{
			ScalerParamsImplementation xParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), this.getCachedXAxis().getIsInverted(), this.getEffectiveViewport(view));
			this.performCategoryStyleOverride(buckets, -1, this.getValueColumn().getCount(), this.getCachedXAxis(), xParams, view.getIsThumbnailView());
		}
		this.renderManager.setCategoryShapeAppearance(lineView.polyline0, true, false, true, true);
		this.renderManager.setCategoryShapeAppearance(lineView.polyline1, true, false, true, true);
		this.renderManager.setCategoryShapeAppearance(lineView.polygon01, false, true, false, false);
		// The band shares the line brush, so it is drawn at three quarters of the render opacity.
		lineView.polygon01.setOpacity(this.renderManager.actualRenderOpacity * 0.75);

		if (view.checkFrameDirty(frame))
		{
			this.getLineRasterizer().setIsSortingAxis(Caster.dynamicCast(this.getCachedXAxis(), ISortingAxis.class) != null);
			this.getLineRasterizer().rasterizePolylinePaths(lineView.polyline0, lineView.polygon01, lineView.polyline1, buckets.getCount(), buckets, true, this.getUnknownValuePlotting(), this.getLineClipper(buckets, buckets.getCount() - 1, view.getViewport(), view.getWindowRect()), view.getBucketCalculator().bucketSize, this.getResolution());
			view.updateFrameVersion(frame);
		}
	}
}
