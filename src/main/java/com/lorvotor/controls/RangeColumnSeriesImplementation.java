/*
 * Range column series: each bucket is drawn as a rectangle reaching from the lower to the higher
 * of its two values, as wide as the X axis group size and centred on the bucket's position.
 * RadiusX and RadiusY set corner radii, default 2.0, and are copied into the render manager on
 * every frame, where a category style override may change the radii actually used. Rectangles come
 * from a pool on RangeColumnSeriesView, whose count is trimmed each frame to the number drawn and
 * emptied when references are cleared.
 */
package com.lorvotor.controls;

class RangeColumnSeriesImplementation extends HorizontalRangeCategorySeriesImplementation {
	public static final String RadiusXPropertyName = "RadiusX";

	public static final String RadiusYPropertyName = "RadiusY";

	/**
	 * Defaults to 2.0; changes are raised as "RadiusX".
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register("RadiusX", Double.class, RangeColumnSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() { 
								public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
 ((RangeColumnSeriesImplementation)d).raisePropertyChanged("RadiusX",  e.getOldValue(),  e.getNewValue()); }} )); 

	public static DependencyProperty radiusYProperty = DependencyProperty.register("RadiusY", Double.class, RangeColumnSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() { 
								public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
 ((RangeColumnSeriesImplementation)d).raisePropertyChanged("RadiusY",  e.getOldValue(),  e.getNewValue()); }} )); 

	private RangeColumnSeriesView _rangeColumnView;

	@Override 
	protected SeriesView createView()
	{
		return new RangeColumnSeriesView(this);
	}

	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		this.setRangeColumnView((RangeColumnSeriesView)view);
	}

	public RangeColumnSeriesView setRangeColumnView(RangeColumnSeriesView value)
	{
		this._rangeColumnView = value;
		return value;
	}

	public RangeColumnSeriesView getRangeColumnView()
	{
		return this._rangeColumnView;
	}

	public  RangeColumnSeriesImplementation() 
	{
			this.setDefaultStyleKey(RangeColumnSeriesImplementation.class);
	}

	public double setRadiusX(double value)
	{
		setValue(radiusXProperty, value);
		return value;
	}

	public double getRadiusX()
	{
		return (double)getValue(radiusXProperty);
	}

	public double setRadiusY(double value)
	{
		setValue(radiusYProperty, value);
		return value;
	}

	public double getRadiusY()
	{
		return (double)getValue(radiusYProperty);
	}

	public com.lorvotor.controls.CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
	{
		// Always reports mode 2 whatever axis is given.
		return CategoryMode.MODE2;
	}

	public void clearRendering(boolean removeReferences, SeriesView view)
	{
		super.clearRendering(removeReferences, view);
		RangeColumnSeriesView rcsv = (RangeColumnSeriesView)view;
		// The column pool is emptied only when references are being removed.
		if (removeReferences && rcsv.getColumns() != null)
			rcsv.getColumns().setCount(0);
	}

	public double getItemSpan()
	{
		return this.getXAxis().getGroupSize(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView()));
	}

	public void renderFrame(CategoryFrame frame, CategorySeriesView view)
	{
		super.renderFrame(frame, view);
		RangeColumnSeriesView rcsView = Caster.dynamicCast(view, RangeColumnSeriesView.class);
		List__1<float[]> buckets = frame.buckets;
		Rect zoomWindow = view.getWindowRect();
		Rect effViewport = view.getViewport();
		Rect effectiveViewport = this.getEffectiveViewport(view);
		double clusterOffset = this.getXAxis().getGroupSize(zoomWindow, effViewport, effectiveViewport);
		// A non-finite group size hides every column rather than drawing any.
		if (Double.isNaN(clusterOffset) || Double.isInfinite(clusterOffset))
		{
			rcsView.getColumns().setCount(0);
			return;
		}
		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(),  new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.CategorySeries.GetCategoryItems") { 
												public Object[] invoke(int x,int y) {
 											return RangeColumnSeriesImplementation.this.getCategoryItems(x,y); }}, this.getBucketSize(view), this.getFirstBucket(view));
		// The initial and actual radii are reset from the properties on every frame, so an
		// override from an earlier frame is not carried over.
		this.renderManager.initialRenderRadiusX = this.getRadiusX();
		this.renderManager.initialRenderRadiusY = this.getRadiusY();
		this.renderManager.actualRenderRadiusX = this.getRadiusX();
		this.renderManager.actualRenderRadiusY = this.getRadiusY();
		boolean overriding = this.renderManager.getCategoryOverrideArgs() != null;
		this.getXAxis().getIsSorting();
		int count = this.getLowColumn().getCount();
		CategoryAxisBaseImplementation xAxis = this.getXAxis();
		ScalerParamsImplementation xScale = new ScalerParamsImplementation(zoomWindow, effViewport, this.getXAxis().getIsInverted(), effectiveViewport);
		int columnVisualizerCounter = 0;
		for (int i = 0; i < buckets.getCount(); i++)
		{
			// Bucket entry 0 is the X centre and entries 1 and 2 the two Y values. Example: centre
			// 100, group 20, values 70 and 40 give x 90, y1 40 and height 30.
			double x = buckets.getItem(i)[0] - 0.5d * clusterOffset;
			double y1 = Math.min(buckets.getItem(i)[1], buckets.getItem(i)[2]);
			double height = Math.abs(Math.max(buckets.getItem(i)[1], buckets.getItem(i)[2]) - y1);
			// A bucket with a non-finite height is skipped without taking a rectangle from the
			// pool.
			if (Double.isInfinite(height) || Double.isNaN(height))
				continue;
			// The counter advances only for drawn columns, so the pooled rectangles stay packed
			// from 0.
			Rectangle rc = rcsView.getColumns().getItem(columnVisualizerCounter++);
			rc.setWidth(clusterOffset);
			rc.setHeight(height);
			if (overriding)
			{
				this.performCategoryStyleOverride(buckets, i, count, xAxis, xScale, view.getIsThumbnailView());
			}
			this.renderManager.setCategoryShapeAppearance(rc, false, false, false, false);
			rc.setRadiusX(this.renderManager.actualRenderRadiusX);
			rc.setRadiusY(this.renderManager.actualRenderRadiusY);
			rcsView.positionRectangle(rc, x, y1);
		}
		// Trims the pool so rectangles left over from a larger earlier frame are dropped.
		rcsView.getColumns().setCount(columnVisualizerCounter);
		view.updateFrameVersion(frame);
	}

	protected boolean getHasIndividualElements()
	{
		return true;
	}
}
