/*
 * Runs a chart control that keeps its own axis collection alongside the series held by the base
 * viewer, and turns changes to its registered properties into re-rendering of those axes and
 * series. Each dependency property's change callback forwards the old and new value under the
 * property's name through raisePropertyChanged, and propertyUpdatedOverride switches on that name
 * to copy window scales, update the window rect, re-render axes or refresh their brushes. Axes are
 * attached and detached by the collection's change and reset handlers, which wire or unwire the
 * data source, sync link, viewer, view panels and the range-changed handler. An axis range change
 * then refreshes related axes and re-renders that axis's series. Plot-area margins shrink the
 * viewport into an effective viewport, and the brush collections are indexed cyclically to give
 * each series a brush.
 */
package com.lorvotor.controls;

/**
 * Most overridden hooks here call the base implementation first; refreshAllContentAfterTiledZoom
 * is the exception and does its axis work before calling the base.
 */
class XamDataChartImplementation extends SeriesViewerImplementation
{
	/**
	 * The property callbacks and the switch in propertyUpdatedOverride use the same names as
	 * string literals rather than these constants, so renaming a constant alone does not change
	 * what the switch reacts to.
	 */
	public static final String ActualWindowScaleHorizontalPropertyName = "ActualWindowScaleHorizontal";
	public static final String ActualWindowScaleVerticalPropertyName = "ActualWindowScaleVertical";
	public static final String AlignsGridLinesToPixelsPropertyName = "AlignsGridLinesToPixels";
	public static final String BrushesPropertyName = "Brushes";
	public static final String DefaultAxisMajorStrokePropertyName = "DefaultAxisMajorStroke";
	public static final String DefaultAxisMinorStrokePropertyName = "DefaultAxisMinorStroke";
	public static final String DefaultAxisStrokePropertyName = "DefaultAxisStroke";
	public static final String GridModePropertyName = "GridMode";
	public static final String HorizontalZoomablePropertyName = "HorizontalZoomable";
	public static final String HorizontalZoombarVisibilityPropertyName = "HorizontalZoombarVisibility";
	public static final String IsSquarePropertyName = "IsSquare";
	public static final String MarkerBrushesPropertyName = "MarkerBrushes";
	public static final String MarkerOutlinesPropertyName = "MarkerOutlines";
	public static final String OutlinesPropertyName = "Outlines";
	public static final String PlotAreaBackgroundContentPropertyName = "PlotAreaBackgroundContent";
	public static final String VerticalZoomablePropertyName = "VerticalZoomable";
	public static final String VerticalZoombarVisibilityPropertyName = "VerticalZoombarVisibility";
	public static final String WindowScaleHorizontalPropertyName = "WindowScaleHorizontal";
	public static final String WindowScaleVerticalPropertyName = "WindowScaleVertical";
	
	/**
	 * Returns -1 when the series has no viewer, is not indexed, or the chart view reports no
	 * series. Otherwise it returns one more than the largest Index among all series. A stacked
	 * fragment instead takes its parent's Index plus its own position in the parent's list of
	 * visual series.
	 */
	public static int findSeriesIndex(SeriesImplementation series)
	{
		if (series.getSeriesViewer() == null)
		{
			return -1;
		}
		
		if (!series.getIsIndexed())
		{
			return -1;
		}
		
		// Every later step reads from this collection, so the empty check below must come before
		// the maximum is taken.
		IEnumerable__1 vis = XamDataChartView.getAllSeries(series);
		if (Enumerable.count(new TypeInfo(SeriesImplementation.class), vis) == 0)
		{
			return -1;
		}
		
		// Gives one past the highest existing index: for series with indices 0, 1 and 2 this
		// yields 3.
		int index = Enumerable.max(new TypeInfo(SeriesImplementation.class), vis, new Func__2<SeriesImplementation, Integer>() { public Integer invoke(SeriesImplementation s) {
			return s.getIndex();
}}) + 1;
		// Fragments of stacked series, whether plain or spline, do not take the next free index;
		// their index is derived from the parent stacked series.
		if (Caster.<FragmentBaseImplementation>dynamicCast(series, FragmentBaseImplementation.class) != null || Caster.<SplineFragmentBaseImplementation>dynamicCast(series, SplineFragmentBaseImplementation.class) != null)
		{
			StackedSeriesBaseImplementation parent;
			if (Caster.<FragmentBaseImplementation>dynamicCast(series, FragmentBaseImplementation.class) != null)
			{
				parent = ((FragmentBaseImplementation)series).getParentSeries();
			}
			else
			{
				parent = ((SplineFragmentBaseImplementation)series).getParentSeries();
			}
			
			// The fragment must also be an anchored category series, because the parent's stacked
			// series manager stores its visuals as that type.
			AnchoredCategorySeriesImplementation visual = Caster.<AnchoredCategorySeriesImplementation>dynamicCast(series, AnchoredCategorySeriesImplementation.class);
			// Any of these missing pieces means the fragment's slot cannot be worked out yet, so
			// -1 is returned rather than a partial value.
			if (parent.getIndex() == -1 || parent.getStackedSeriesManager() == null || visual == null)
			{
				return -1;
			}
			
			// A fragment that is not yet in the parent's visual list has no position, so it also
			// gets -1.
			if (parent.getStackedSeriesManager().getSeriesVisual().indexOf(visual) == -1)
			{
				return -1;
			}
			
			// With a parent at index 4 and the fragment third in the visual list (position 2), the
			// result is 4 + 2 = 6. This replaces the max + 1 value computed above.
			index = parent.getIndex() + parent.getStackedSeriesManager().getSeriesVisual().indexOf(visual);
		}
		
		return index;
	}
	/**
	 * Typed view assigned in onViewCreated; getFontBrush, getFontInfo and getAxisLineBrush read
	 * through it, so they depend on the view having been created.
	 */
	private XamDataChartView _chartView;
	/**
	 * These two fields hold plus and minus Double.MAX_VALUE, the largest finite double range.
	 */
	public static double decimalMaximumValueAsDouble = Double.MAX_VALUE;
	public static double decimalMinimumValueAsDouble = -1.7976931348623157E308;
	/**
	 * IsSquare defaults to false. When it is false, effectiveIsSquare still returns true if a
	 * polar or radial series or axis is present.
	 */
	public static DependencyProperty isSquareProperty = DependencyProperty.register(IsSquarePropertyName, Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("IsSquare", e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * The actual scale starts at 1. It is replaced when WindowScaleHorizontal changes or when
	 * updateAcutalWindowProperties runs.
	 */
	private double _actualWindowScaleHorizontal = 1;
	/**
	 * Defaults to NaN. Setting the property raises WindowScaleHorizontal, and
	 * propertyUpdatedOverride then copies the requested value into the actual scale.
	 */
	public static DependencyProperty windowScaleHorizontalProperty = DependencyProperty.register(WindowScaleHorizontalPropertyName, Double.class, XamDataChartImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("WindowScaleHorizontal", e.getOldValue(), e.getNewValue());
		}
	}));
	public static DependencyProperty windowScaleVerticalProperty = DependencyProperty.register(WindowScaleVerticalPropertyName, Double.class, XamDataChartImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("WindowScaleVertical", e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * Vertical counterpart of _actualWindowScaleHorizontal, also starting at 1.
	 */
	private double _actualWindowScaleVertical = 1;
	/**
	 * Both zoomable flags default to false. Changing either one makes propertyUpdatedOverride
	 * refresh the overview-plus-detail pane's control panel visibility.
	 */
	public static DependencyProperty horizontalZoomableProperty = DependencyProperty.register(HorizontalZoomablePropertyName, Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("HorizontalZoomable", e.getOldValue(), e.getNewValue());
		}
	}));
	public static DependencyProperty verticalZoomableProperty = DependencyProperty.register(VerticalZoomablePropertyName, Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("VerticalZoomable", e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * Both zoombar visibilities default to COLLAPSED. propertyUpdatedOverride has no case for
	 * them, so they only raise the change notification.
	 */
	public static DependencyProperty horizontalZoombarVisibilityProperty = DependencyProperty.register(HorizontalZoombarVisibilityPropertyName, Visibility.class, XamDataChartImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("HorizontalZoombarVisibility", e.getOldValue(), e.getNewValue());
		}
	}));
	public static DependencyProperty verticalZoombarVisibilityProperty = DependencyProperty.register(VerticalZoombarVisibilityPropertyName, Visibility.class, XamDataChartImplementation.class, new PropertyMetadata(Visibility.COLLAPSED, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("VerticalZoombarVisibility", e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * The default BEHIND_SERIES gives a grid z-index of 1 and a series z-index of 2 through
	 * getGridZIndex and getSeriesZIndex.
	 */
	public static DependencyProperty gridModeProperty = DependencyProperty.register(GridModePropertyName, GridMode.class, XamDataChartImplementation.class, new PropertyMetadata(GridMode.BEHIND_SERIES, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("GridMode", e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * Defaults to true. A change makes every axis invalidate its labels and re-render.
	 */
	public static DependencyProperty alignsGridLinesToPixelsProperty = DependencyProperty.register(AlignsGridLinesToPixelsPropertyName, Boolean.class, XamDataChartImplementation.class, new PropertyMetadata(Boolean.valueOf(true), new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("AlignsGridLinesToPixels", e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * The four brush collections default to null, and getBrushByIndex returns null while a
	 * collection is null or empty.
	 */
	public static DependencyProperty brushesProperty = DependencyProperty.register(BrushesPropertyName, BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("Brushes", e.getOldValue(), e.getNewValue());
		}
	}));
	public static DependencyProperty markerBrushesProperty = DependencyProperty.register(MarkerBrushesPropertyName, BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("MarkerBrushes", e.getOldValue(), e.getNewValue());
		}
	}));
	public static DependencyProperty outlinesProperty = DependencyProperty.register(OutlinesPropertyName, BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("Outlines", e.getOldValue(), e.getNewValue());
		}
	}));
	public static DependencyProperty markerOutlinesProperty = DependencyProperty.register(MarkerOutlinesPropertyName, BrushCollection.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("MarkerOutlines", e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * The three default axis strokes start as null. Changing any of them makes every axis
	 * recompute its actual brushes.
	 */
	public static DependencyProperty defaultAxisStrokeProperty = DependencyProperty.register(DefaultAxisStrokePropertyName, Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("DefaultAxisStroke", e.getOldValue(), e.getNewValue());
		}
	}));
	public static DependencyProperty defaultAxisMajorStrokeProperty = DependencyProperty.register(DefaultAxisMajorStrokePropertyName, Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("DefaultAxisMajorStroke", e.getOldValue(), e.getNewValue());
		}
	}));
	public static DependencyProperty defaultAxisMinorStrokeProperty = DependencyProperty.register(DefaultAxisMinorStrokePropertyName, Brush.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("DefaultAxisMinorStroke", e.getOldValue(), e.getNewValue());
		}
	}));
	/**
	 * Created in the constructor and never reassigned in this class, so the handlers hooked there
	 * stay attached for the chart's lifetime.
	 */
	private AxisCollection axes;
	/**
	 * The collection is assigned before the handlers are hooked, because getAxes returns this
	 * field and would be null otherwise.
	 */
	public XamDataChartImplementation()
	{
		this.axes = new AxisCollection();
		
		this.setDefaultStyleKey(XamDataChartImplementation.class);
		// combine keeps any handler already on the collection and appends this chart's handler
		// instead of replacing it.
		this.getAxes().setCollectionChanged(FunctionDelegate.<NotifyCollectionChangedEventHandler>combine(this.getAxes().getCollectionChanged(), new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.Charts.XamDataChart.Axes_CollectionChanged") { public void invoke(Object sender, NotifyCollectionChangedEventArgs e) { axes_CollectionChanged(sender, e);} }));
		this.getAxes().setCollectionResetting(FunctionDelegate.<EventHandler__1<EventArgs>>combine(this.getAxes().getCollectionResetting(), new EventHandler__1<EventArgs>(this, "Lorvotor.Controls.Charts.XamDataChart.Axes_CollectionResetting") { public void invoke(Object sender, EventArgs e) { axes_CollectionResetting(sender, e);} }));
	}
	/**
	 * Runs after the base implementation, so the base has already handled a change before these
	 * chart-specific reactions run.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// A null name is mapped to the empty string, because a Java switch on a null String throws
		// NullPointerException. The empty string matches no case, so nothing happens.
		switch (propertyName == null ? "" : propertyName)
		{
			// Copying the requested scale into the actual scale raises
			// ActualWindowScaleHorizontal, which the shared case below handles when that
			// notification arrives here.
			case "WindowScaleHorizontal":
				this.setActualWindowScaleHorizontal(this.getWindowScaleHorizontal());
				break;
			case "WindowScaleVertical":
				this.setActualWindowScaleVertical(this.getWindowScaleVertical());
				break;
			// Both axes' scales go into one window rect update, so a change on one axis still
			// passes the other axis's current value. The update is skipped while window rect
			// updates are suspended.
			case "ActualWindowScaleHorizontal":
			case "ActualWindowScaleVertical":
				if (!this.getSuspendWindowRect())
				{
					this.updateWindowRect(this.fetchActualWindowScaleHorizontal(), this.fetchActualWindowScaleVertical());
				}
				
				break;
			// The view applies the new mode first, and then every axis re-renders against it.
			case "GridMode":
				((XamDataChartView)this.getView()).updateGridMode(newValue);
				{
					IEnumerator__1<AxisImplementation> axisEnumerator = this.getAxes().getEnumerator();
					while (axisEnumerator.moveNext())
					{
						AxisImplementation ax = axisEnumerator.getCurrent();
						ax.renderAxis();
					}
				}
				
				break;
			case "HorizontalZoomable":
			case "VerticalZoomable":
				this.updateOverviewPlusDetailPaneControlPanelVisibility();
				break;
			// The values are compared as object references, so the axes are re-rendered only when
			// the boxed old and new values are different objects.
			case "AlignsGridLinesToPixels":
				if (oldValue != newValue)
				{
					IEnumerator__1<AxisImplementation> axisEnumerator = this.getAxes().getEnumerator();
					while (axisEnumerator.moveNext())
					{
						AxisImplementation ax = axisEnumerator.getCurrent();
						ax.setMustInvalidateLabels(true);
						ax.renderAxis();
					}
				}
				
				break;
			// All three stroke names lead to the same refresh, in which each axis rebuilds its
			// actual brushes from the chart defaults.
			case "DefaultAxisStroke":
			case "DefaultAxisMajorStroke":
			case "DefaultAxisMinorStroke":
				{
					IEnumerator__1<AxisImplementation> axisEnumerator = this.getAxes().getEnumerator();
					while (axisEnumerator.moveNext())
					{
						AxisImplementation ax = axisEnumerator.getCurrent();
						ax.updateActualBrushes();
					}
				}
				
				break;
		}
	}
	/**
	 * Called by each plot-area margin setter. It recomputes the effective viewport from the
	 * current viewport, then re-renders every axis with fresh labels and every series without
	 * animation.
	 */
	private void onPlotAreaMarginsChanged()
	{
		Rect viewportRect = this.getViewportRect();
		this.setEffectiveViewport(this.computeEffectiveViewport(viewportRect));
		{
			IEnumerator__1<AxisImplementation> axisEnumerator = this.getAxes().getEnumerator();
			while (axisEnumerator.moveNext())
			{
				AxisImplementation axis = axisEnumerator.getCurrent();
				axis.setMustInvalidateLabels(true);
				axis.renderAxis();
			}
		}
		
		{
			IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
			while (seriesEnumerator.moveNext())
			{
				SeriesImplementation s = seriesEnumerator.getCurrent();
				s.renderSeries(false);
			}
		}
		
	}
	/**
	 * Like the other dependency-property setters here, it stores the value through setValue and
	 * returns the argument unchanged.
	 */
	public boolean setIsSquare(boolean value)
	{
		this.setValue(isSquareProperty, value);
		return value;
	}
	public boolean getIsSquare()
	{
		return (boolean)this.getValue(isSquareProperty);
	}
	/**
	 * The two fetch methods simply return the actual scales. propertyUpdatedOverride uses them to
	 * build the window rect update.
	 */
	public double fetchActualWindowScaleHorizontal()
	{
		return this.getActualWindowScaleHorizontal();
	}
	public double fetchActualWindowScaleVertical()
	{
		return this.getActualWindowScaleVertical();
	}
	/**
	 * After the base refreshes the actual window rect, its width and height become the actual
	 * scales. For example, a rect 0.25 wide and 0.5 high gives horizontal 0.25 and vertical 0.5.
	 */
	protected void updateAcutalWindowProperties()
	{
		super.updateAcutalWindowProperties();
		this.setActualWindowScaleHorizontal(this.getActualWindowRect()._width);
		this.setActualWindowScaleVertical(this.getActualWindowRect()._height);
	}
	public double setWindowScaleHorizontal(double value)
	{
		this.setValue(windowScaleHorizontalProperty, value);
		return value;
	}
	public double getWindowScaleHorizontal()
	{
		return (double)this.getValue(windowScaleHorizontalProperty);
	}
	public double setWindowScaleVertical(double value)
	{
		this.setValue(windowScaleVerticalProperty, value);
		return value;
	}
	public double getWindowScaleVertical()
	{
		return (double)this.getValue(windowScaleVerticalProperty);
	}
	/**
	 * There is no equality check, so the change notification is raised even when the value is
	 * unchanged.
	 */
	protected double setActualWindowScaleHorizontal(double value)
	{
		double oldValue = this._actualWindowScaleHorizontal;
		this._actualWindowScaleHorizontal = value;
		this.raisePropertyChanged("ActualWindowScaleHorizontal", oldValue, this._actualWindowScaleHorizontal);
		return value;
	}
	public double getActualWindowScaleHorizontal()
	{
		return this._actualWindowScaleHorizontal;
	}
	protected double setActualWindowScaleVertical(double value)
	{
		double oldValue = this._actualWindowScaleVertical;
		this._actualWindowScaleVertical = value;
		this.raisePropertyChanged("ActualWindowScaleVertical", oldValue, this._actualWindowScaleVertical);
		return value;
	}
	public double getActualWindowScaleVertical()
	{
		return this._actualWindowScaleVertical;
	}
	/**
	 * Horizontal zooming is enabled exactly when HorizontalZoomable is true. The vertical method
	 * mirrors this with VerticalZoomable.
	 */
	public boolean isZoomingHorizontallyEnabled()
	{
		return this.getHorizontalZoomable();
	}
	public boolean isZoomingVerticallyEnabled()
	{
		return this.getVerticalZoomable();
	}
	public boolean setHorizontalZoomable(boolean value)
	{
		this.setValue(horizontalZoomableProperty, value);
		return value;
	}
	public boolean getHorizontalZoomable()
	{
		return (boolean)this.getValue(horizontalZoomableProperty);
	}
	public boolean setVerticalZoomable(boolean value)
	{
		this.setValue(verticalZoomableProperty, value);
		return value;
	}
	public boolean getVerticalZoomable()
	{
		return (boolean)this.getValue(verticalZoomableProperty);
	}
	public Visibility setHorizontalZoombarVisibility(Visibility value)
	{
		this.setValue(horizontalZoombarVisibilityProperty, value);
		return value;
	}
	public Visibility getHorizontalZoombarVisibility()
	{
		return (Visibility)this.getValue(horizontalZoombarVisibilityProperty);
	}
	public Visibility setVerticalZoombarVisibility(Visibility value)
	{
		this.setValue(verticalZoombarVisibilityProperty, value);
		return value;
	}
	public Visibility getVerticalZoombarVisibility()
	{
		return (Visibility)this.getValue(verticalZoombarVisibilityProperty);
	}
	public GridMode setGridMode(GridMode value)
	{
		this.setValue(gridModeProperty, value);
		return value;
	}
	public GridMode getGridMode()
	{
		return (GridMode)this.getValue(gridModeProperty);
	}
	public boolean setAlignsGridLinesToPixels(boolean value)
	{
		this.setValue(alignsGridLinesToPixelsProperty, value);
		return value;
	}
	public boolean getAlignsGridLinesToPixels()
	{
		return (boolean)this.getValue(alignsGridLinesToPixelsProperty);
	}
	public BrushCollection setBrushes(BrushCollection value)
	{
		this.setValue(brushesProperty, value);
		return value;
	}
	public BrushCollection getBrushes()
	{
		return (BrushCollection)this.getValue(brushesProperty);
	}
	public BrushCollection setMarkerBrushes(BrushCollection value)
	{
		this.setValue(markerBrushesProperty, value);
		return value;
	}
	public BrushCollection getMarkerBrushes()
	{
		return (BrushCollection)this.getValue(markerBrushesProperty);
	}
	public BrushCollection setOutlines(BrushCollection value)
	{
		this.setValue(outlinesProperty, value);
		return value;
	}
	public BrushCollection getOutlines()
	{
		return (BrushCollection)this.getValue(outlinesProperty);
	}
	public BrushCollection setMarkerOutlines(BrushCollection value)
	{
		this.setValue(markerOutlinesProperty, value);
		return value;
	}
	public BrushCollection getMarkerOutlines()
	{
		return (BrushCollection)this.getValue(markerOutlinesProperty);
	}
	public Brush setDefaultAxisStroke(Brush value)
	{
		this.setValue(defaultAxisStrokeProperty, value);
		return value;
	}
	public Brush getDefaultAxisStroke()
	{
		return (Brush)this.getValue(defaultAxisStrokeProperty);
	}
	public Brush setDefaultAxisMajorStroke(Brush value)
	{
		this.setValue(defaultAxisMajorStrokeProperty, value);
		return value;
	}
	public Brush getDefaultAxisMajorStroke()
	{
		return (Brush)this.getValue(defaultAxisMajorStrokeProperty);
	}
	public Brush setDefaultAxisMinorStroke(Brush value)
	{
		this.setValue(defaultAxisMinorStrokeProperty, value);
		return value;
	}
	public Brush getDefaultAxisMinorStroke()
	{
		return (Brush)this.getValue(defaultAxisMinorStrokeProperty);
	}
	public AxisCollection getAxes()
	{
		return this.axes;
	}
	/**
	 * Removed axes are detached before added axes are attached, and the thumbnail is notified once
	 * at the end, whichever kind of change occurred.
	 */
	private void axes_CollectionChanged(Object sender, NotifyCollectionChangedEventArgs e)
	{
		if (e.getOldItems() != null)
		{
			IEnumerator oldItemsEnumerator = e.getOldItems().getEnumeratorObject();
			while (oldItemsEnumerator.moveNext())
			{
				AxisImplementation axis = (AxisImplementation)oldItemsEnumerator.getCurrentObject();
				if (axis != null)
				{
					// Detaching clears the axis's sync link and viewer, drops its data source,
					// removes it from the view and stops listening to its range changes.
					axis.setFastItemsSourceProvider(null);
					axis.setSeriesViewer(null);
					this.removeDataSource(axis);
					this.getView().removeAxis(axis);
					// The handler passed for removal is built new but carries the same owner and
					// method name as the one combined when the axis was added.
					axis.setRangeChanged(FunctionDelegate.<AxisRangeChangedEventHandler>remove(axis.getRangeChanged(), new AxisRangeChangedEventHandler(this, "Lorvotor.Controls.Charts.XamDataChart.Axis_RangeChanged") { public void invoke(Object sender, AxisRangeChangedEventArgs e) { axis_RangeChanged(sender, e);} }));
					this.getView().removeLabelPanel(axis);
					// Series that were bound to the removed axis re-render without animation, so
					// they stop depending on the axis.
					if (axis.getSeries() != null)
					{
						{
							IEnumerator__1<SeriesImplementation> seriesEnumerator = axis.directSeries().getEnumerator();
							while (seriesEnumerator.moveNext())
							{
								SeriesImplementation s = seriesEnumerator.getCurrent();
								s.renderSeries(false);
							}
						}
						
					}
					
				}
				
			}
			
			// When the last axis is gone the zoom is reset, so no stale window is kept for later
			// axes.
			if (this.getAxes().getCount() == 0)
			{
				this.resetZoom();
			}
			
		}
		
		if (e.getNewItems() != null)
		{
			IEnumerator newItemsEnumerator = e.getNewItems().getEnumeratorObject();
			while (newItemsEnumerator.moveNext())
			{
				AxisImplementation axis = (AxisImplementation)newItemsEnumerator.getCurrentObject();
				if (axis != null)
				{
					// Attach order: data source, then sync link and viewer, then the view and
					// template, and finally the range handler and label panel.
					this.updateDataSourceFor(axis);
					axis.setFastItemsSourceProvider(this.getActualSyncLink());
					axis.setSeriesViewer(this);
					this.getView().attachAxis(axis);
					axis.onApplyTemplate();
					axis.setRangeChanged(FunctionDelegate.<AxisRangeChangedEventHandler>combine(axis.getRangeChanged(), new AxisRangeChangedEventHandler(this, "Lorvotor.Controls.Charts.XamDataChart.Axis_RangeChanged") { public void invoke(Object sender, AxisRangeChangedEventArgs e) { axis_RangeChanged(sender, e);} }));
					this.getView().addLabelPanel(axis);
				}
				
			}
			
		}
		
		this.notifyThumbnailAppearanceChanged();
	}
	/**
	 * On reset, series from every axis and then all chart series are gathered into one list
	 * without duplicates, every axis is detached, and each gathered series re-renders once. A
	 * series bound to two axes is therefore rendered once, not twice.
	 */
	private void axes_CollectionResetting(Object sender, EventArgs e)
	{
		List__1<SeriesImplementation> refreshedSeries = new List__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class));
		{
			IEnumerator__1<AxisImplementation> axisEnumerator = this.getAxes().getEnumerator();
			while (axisEnumerator.moveNext())
			{
				AxisImplementation axis = axisEnumerator.getCurrent();
				if (axis.getSeries() != null)
				{
					{
						IEnumerator__1<SeriesImplementation> axisSeriesEnumerator = axis.directSeries().getEnumerator();
						while (axisSeriesEnumerator.moveNext())
						{
							SeriesImplementation series = axisSeriesEnumerator.getCurrent();
							if (!refreshedSeries.contains(series))
							{
								refreshedSeries.add(series);
							}
							
						}
						
					}
					
				}
				
				axis.setFastItemsSourceProvider(null);
				axis.setSeriesViewer(null);
				this.removeDataSource(axis);
				this.getView().removeAxis(axis);
				axis.setRangeChanged(FunctionDelegate.<AxisRangeChangedEventHandler>remove(axis.getRangeChanged(), new AxisRangeChangedEventHandler(this, "Lorvotor.Controls.Charts.XamDataChart.Axis_RangeChanged") { public void invoke(Object sender, AxisRangeChangedEventArgs e) { axis_RangeChanged(sender, e);} }));
				this.getView().removeLabelPanel(axis);
				// This runs once for each axis detached, so it does not run at all when the
				// collection had no axes.
				this.resetZoom();
			}
			
		}
		
		{
			IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
			while (seriesEnumerator.moveNext())
			{
				SeriesImplementation series = seriesEnumerator.getCurrent();
				if (!refreshedSeries.contains(series))
				{
					refreshedSeries.add(series);
				}
				
			}
			
		}
		
		{
			IEnumerator__1<SeriesImplementation> refreshedEnumerator = refreshedSeries.getEnumerator();
			while (refreshedEnumerator.moveNext())
			{
				refreshedEnumerator.getCurrent().renderSeries(false);
			}
		}
		
	}
	/**
	 * Handler invoked when the range of one of the chart's axes changes.
	 */
	public DataChartAxisRangeChangedEventHandler axisRangeChanged = null;
	/**
	 * Holds a single handler; setting a new one replaces the previous handler rather than adding
	 * to it.
	 */
	public void setAxisRangeChanged(DataChartAxisRangeChangedEventHandler value)
	{
		this.axisRangeChanged = value;
	}
	public DataChartAxisRangeChangedEventHandler getAxisRangeChanged()
	{
		return this.axisRangeChanged;
	}
	/**
	 * Senders that are not axes are ignored. Otherwise it raises the public event with the old and
	 * new minimum and maximum, refreshes the axis and the axis it crosses, and re-renders the
	 * axis's direct series. It then passes each of the viewer's series to the overlay hook and
	 * refreshes other axes that cross this one.
	 */
	private void axis_RangeChanged(Object sender, AxisRangeChangedEventArgs e)
	{
		AxisImplementation axis = Caster.<AxisImplementation>dynamicCast(sender, AxisImplementation.class);
		if (axis == null)
		{
			return;
		}
		
		this.notifyThumbnailAppearanceChanged();
		if (this.getAxisRangeChanged() != null)
		{
			this.getAxisRangeChanged().invoke(this, new ChartAxisRangeChangedEventArgs(this, axis, e.getOldMinimumValue(), e.getMinimumValue(), e.getOldMaximumValue(), e.getMaximumValue()));
		}
		
		if (axis.getCrossingAxis() != null)
		{
			axis.getCrossingAxis().refresh();
		}
		
		axis.refresh();
		// Category axes always animate their series. For any other axis, the chart's
		// AnimateSeriesWhenAxisRangeChanges setting decides.
		boolean shouldAnimate = this.getAnimateSeriesWhenAxisRangeChanges();
		if (Caster.<CategoryAxisBaseImplementation>dynamicCast(axis, CategoryAxisBaseImplementation.class) != null)
		{
			shouldAnimate = true;
		}
		
		{
			IEnumerator__1<SeriesImplementation> directSeriesEnumerator = axis.directSeries().getEnumerator();
			while (directSeriesEnumerator.moveNext())
			{
				SeriesImplementation series = directSeriesEnumerator.getCurrent();
				// Each affected series marks its thumbnail dirty before rendering, so the
				// thumbnail is rebuilt from the new range.
				series.setThumbnailDirty(true);
				this.notifyThumbnailAppearanceChanged();
				series.renderSeries(shouldAnimate);
			}
		}
		
		if (axis.getSeriesViewer() != null)
		{
			IEnumerator__1<SeriesImplementation> viewerSeriesEnumerator = axis.getSeriesViewer().getSeries().getEnumerator();
			while (viewerSeriesEnumerator.moveNext())
			{
				SeriesImplementation series = viewerSeriesEnumerator.getCurrent();
				onValueOverlayRangeChanged(axis, shouldAnimate, series);
			}
		}
		
		{
			IEnumerator__1<AxisImplementation> axisEnumerator = this.getAxes().getEnumerator();
			while (axisEnumerator.moveNext())
			{
				AxisImplementation a = axisEnumerator.getCurrent();
				// Skips the changed axis itself, which was refreshed above, and refreshes only the
				// axes whose crossing axis is this one.
				if (a != axis && a.getCrossingAxis() != null && a.getCrossingAxis() == axis)
				{
					a.refresh();
				}
				
			}
		}
		
	}
	private static void onValueOverlayRangeChanged(AxisImplementation axis, boolean shouldAnimate, SeriesImplementation series)
	{
	}
	/**
	 * After the base switches links, every axis is pointed at the new actual sync link and at this
	 * viewer. The method stops early when there is no axis collection.
	 */
	public void updateSyncLink(SyncLink oldLink, SyncLink newLink)
	{
		super.updateSyncLink(oldLink, newLink);
		if (this.getAxes() == null)
		{
			return;
		}
		
		{
			IEnumerator__1<AxisImplementation> axisEnumerator = this.getAxes().getEnumerator();
			while (axisEnumerator.moveNext())
			{
				AxisImplementation axis = axisEnumerator.getCurrent();
				axis.setFastItemsSourceProvider(this.getActualSyncLink());
				axis.setSeriesViewer(this);
			}
		}
		
	}
	/**
	 * BEFORE_SERIES puts the grid above the series (grid 2, series 1). Every other mode puts the
	 * grid below (grid 1, series 2).
	 */
	public int getGridZIndex()
	{
		return this.getGridMode() == GridMode.BEFORE_SERIES ? 2 : 1;
	}
	public int getSeriesZIndex()
	{
		return this.getGridMode() == GridMode.BEFORE_SERIES ? 1 : 2;
	}
	/**
	 * Order: the view applies the style, then axes re-render without animation, then each series
	 * refreshes its legend visual and re-renders.
	 */
	public void styleUpdated()
	{
		this.getView().styleUpdated();
		{
			IEnumerator__1<AxisImplementation> axisEnumerator = this.getAxes().getEnumerator();
			while (axisEnumerator.moveNext())
			{
				AxisImplementation axis = axisEnumerator.getCurrent();
				axis.renderAxis(false);
			}
		}
		
		{
			IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
			while (seriesEnumerator.moveNext())
			{
				SeriesImplementation series = seriesEnumerator.getCurrent();
				series.getView().updateLegendItemVisual();
				series.renderSeries(false);
			}
		}
		
	}
	public Brush getFontBrush()
	{
		return this.getChartView().getFontBrush();
	}
	/**
	 * After the base teardown, the axes are copied into a separate list, because removing entries
	 * while indexing the live collection would shift the remaining entries and skip some.
	 */
	protected void destroyOverride()
	{
		super.destroyOverride();
		List__1<AxisImplementation> axes = new List__1<AxisImplementation>(new TypeInfo(AxisImplementation.class));
		for (int i = 0; i < this.getAxes().getCount(); i++)
		{
			axes.add(this.getAxes().inner[i]);
		}
		
		for (int i = 0; i < axes.getCount(); i++)
		{
			this.getAxes().remove(axes.inner[i]);
			// Category axes also drop the data source registered under their name and clear their
			// items source before their context is cleared.
			if (Caster.<CategoryAxisBaseImplementation>dynamicCast(axes.inner[i], CategoryAxisBaseImplementation.class) != null)
			{
				CategoryAxisBaseImplementation catAx = (CategoryAxisBaseImplementation)axes.inner[i];
				this.removeSpecificDataSource(catAx.getName(), true);
				catAx.setItemsSource(null);
			}
			
			axes.inner[i].provideContext(null, null);
		}
		
	}
	public FontInfo getFontInfo()
	{
		return this.getChartView().getFont();
	}
	public Brush getAxisLineBrush()
	{
		return this.getChartView().getAxisLineBrush();
	}
	/**
	 * When ManageDataSources is false, only the base update runs. Otherwise every axis gets its
	 * data source refreshed.
	 */
	protected void updateDataSources()
	{
		super.updateDataSources();
		if (!this.getManageDataSources())
		{
			return;
		}
		
		{
			IEnumerator__1<AxisImplementation> axisEnumerator = this.getAxes().getEnumerator();
			while (axisEnumerator.moveNext())
			{
				AxisImplementation a = axisEnumerator.getCurrent();
				this.updateDataSourceFor(a);
			}
		}
		
	}
	/**
	 * Picks the series brush from Brushes. The marker, marker-outline and outline lookups use the
	 * same rule on their own collections.
	 */
	public Brush getBrushByIndex(int index)
	{
		return this.getBrushByIndex(index, this.getBrushes());
	}
	private Brush getBrushByIndex(int index, BrushCollection brushes)
	{
		if (brushes == null || brushes.getCount() <= 0)
		{
			return null;
		}
		
		// The index wraps around the collection: with 5 brushes, index 7 gives item 7 % 5 = 2.
		return brushes.getItem(index % brushes.getCount());
	}
	public Brush getMarkerBrushByIndex(int index)
	{
		return this.getBrushByIndex(index, this.getMarkerBrushes());
	}
	public Brush getMarkerOutlineByIndex(int index)
	{
		return this.getBrushByIndex(index, this.getMarkerOutlines());
	}
	public Brush getOutlineByIndex(int index)
	{
		return this.getBrushByIndex(index, this.getOutlines());
	}
	/**
	 * True when IsSquare is set, or when any series is radial or polar, or any axis is a numeric
	 * angle, numeric radius or category angle axis.
	 */
	public boolean effectiveIsSquare()
	{
		if (this.getIsSquare())
		{
			return true;
		}
		
		return this.hasPolarOrRadial();
	}
	private boolean hasPolarOrRadial()
	{
		IEnumerable__1 s = Enumerable.where(new TypeInfo(SeriesImplementation.class), this.getSeries(), new Func__2<SeriesImplementation, Boolean>() { public Boolean invoke(SeriesImplementation a) {
			return Caster.<RadialBaseImplementation>dynamicCast(a, RadialBaseImplementation.class) != null || Caster.<PolarBaseImplementation>dynamicCast(a, PolarBaseImplementation.class) != null;
}});
		if (Enumerable.any(new TypeInfo(SeriesImplementation.class), s))
		{
			return true;
		}
		
		IEnumerable__1 a = Enumerable.where(new TypeInfo(AxisImplementation.class), this.getAxes(), new Func__2<AxisImplementation, Boolean>() { public Boolean invoke(AxisImplementation a) {
			return Caster.<NumericAngleAxisImplementation>dynamicCast(a, NumericAngleAxisImplementation.class) != null || Caster.<NumericRadiusAxisImplementation>dynamicCast(a, NumericRadiusAxisImplementation.class) != null || Caster.<CategoryAngleAxisImplementation>dynamicCast(a, CategoryAngleAxisImplementation.class) != null;
}});
		if (Enumerable.any(new TypeInfo(AxisImplementation.class), a))
		{
			return true;
		}
		
		return false;
	}
	protected SeriesViewerView createView()
	{
		return new XamDataChartView(this);
	}
	/**
	 * The created view is stored as the typed chart view, after the base has handled it.
	 */
	protected void onViewCreated(SeriesViewerView view)
	{
		super.onViewCreated(view);
		this.setChartView((XamDataChartView)view);
	}
	public XamDataChartView setChartView(XamDataChartView value)
	{
		this._chartView = value;
		return value;
	}
	public XamDataChartView getChartView()
	{
		return this._chartView;
	}
	/**
	 * Every axis invalidates its labels and re-renders before the base refresh runs.
	 */
	protected void refreshAllContentAfterTiledZoom()
	{
		for (int i = 0; i < this.axes.getCount(); i++)
		{
			this.axes.inner[i].setMustInvalidateLabels(true);
			this.axes.inner[i].renderAxis(false);
		}
		
		super.refreshAllContentAfterTiledZoom();
	}
	/**
	 * Defaults to null. propertyUpdatedOverride has no case for it, so setting it only raises the
	 * change notification.
	 */
	public static DependencyProperty plotAreaBackgroundContentProperty = DependencyProperty.register(PlotAreaBackgroundContentPropertyName, FrameworkElement.class, XamDataChartImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
		{
			((XamDataChartImplementation)d).raisePropertyChanged("PlotAreaBackgroundContent", e.getOldValue(), e.getNewValue());
		}
	}));
	public FrameworkElement setPlotAreaBackgroundContent(FrameworkElement value)
	{
		this.setValue(plotAreaBackgroundContentProperty, value);
		return value;
	}
	public FrameworkElement getPlotAreaBackgroundContent()
	{
		return (FrameworkElement)this.getValue(plotAreaBackgroundContentProperty);
	}
	/**
	 * The four margins default to 0. Each setter re-renders all axes and series immediately, so
	 * setting all four margins renders four times.
	 */
	private double _plotAreaMarginLeft = 0;
	public double setPlotAreaMarginLeft(double value)
	{
		this._plotAreaMarginLeft = value;
		this.onPlotAreaMarginsChanged();
		return value;
	}
	public double getPlotAreaMarginLeft()
	{
		return this._plotAreaMarginLeft;
	}
	private double _plotAreaMarginTop = 0;
	public double setPlotAreaMarginTop(double value)
	{
		this._plotAreaMarginTop = value;
		this.onPlotAreaMarginsChanged();
		return value;
	}
	public double getPlotAreaMarginTop()
	{
		return this._plotAreaMarginTop;
	}
	private double _plotAreaMarginRight = 0;
	public double setPlotAreaMarginRight(double value)
	{
		this._plotAreaMarginRight = value;
		this.onPlotAreaMarginsChanged();
		return value;
	}
	public double getPlotAreaMarginRight()
	{
		return this._plotAreaMarginRight;
	}
	private double _plotAreaMarginBottom = 0;
	public double setPlotAreaMarginBottom(double value)
	{
		this._plotAreaMarginBottom = value;
		this.onPlotAreaMarginsChanged();
		return value;
	}
	public double getPlotAreaMarginBottom()
	{
		return this._plotAreaMarginBottom;
	}
	/**
	 * Returns the empty rect when the viewport is empty, when every margin is 0, or when the
	 * margins use up the whole width or height. Otherwise it returns the viewport inset by the
	 * margins.
	 */
	protected Rect computeEffectiveViewport(Rect newViewportRect)
	{
		super.computeEffectiveViewport(newViewportRect);
		if (newViewportRect.getIsEmpty())
		{
			return Rect.getEmpty();
		}
		
		if (this.getPlotAreaMarginLeft() == 0 && this.getPlotAreaMarginTop() == 0 && this.getPlotAreaMarginRight() == 0 && this.getPlotAreaMarginBottom() == 0)
		{
			return Rect.getEmpty();
		}
		
		// With a viewport 400 wide, left and right margins of 200 each add up to 400, which is not
		// less than the width, so the result is empty.
		if (this.getPlotAreaMarginLeft() + this.getPlotAreaMarginRight() >= newViewportRect._width || this.getPlotAreaMarginTop() + this.getPlotAreaMarginBottom() >= newViewportRect._height)
		{
			return Rect.getEmpty();
		}
		
		// A viewport at (0, 0) sized 400 by 300 with margins left 10, top 20, right 30 and bottom
		// 40 gives a rect at (10, 20) sized 360 by 240.
		return new Rect(newViewportRect._left + this.getPlotAreaMarginLeft(), newViewportRect._top + this.getPlotAreaMarginTop(), newViewportRect._width - this.getPlotAreaMarginLeft() - this.getPlotAreaMarginRight(), newViewportRect._height - this.getPlotAreaMarginTop() - this.getPlotAreaMarginBottom());
	}
	/**
	 * Returns the effective viewport only when the full viewport contains it. When either rect is
	 * empty, or the effective viewport contains the viewport or only overlaps it, the full
	 * viewport is returned.
	 */
	public Rect getSafeViewportForInitialZoom()
	{
		Rect viewport = this.getViewportRect();
		this.getWindowRect();
		Rect effectiveViewport = this.getEffectiveViewport();
		if (effectiveViewport.getIsEmpty() || viewport.getIsEmpty())
		{
			return viewport;
		}
		
		if (effectiveViewport.containsRect(viewport))
		{
			return viewport;
		}
		else if (viewport.containsRect(effectiveViewport))
		{
			return effectiveViewport;
		}
		
		return viewport;
	}
	/**
	 * Axis data is added first and series data second, each in collection order. Then the name,
	 * device scaling ratio, title data and view data are added.
	 */
	public ChartVisualData exportVisualData()
	{
		ChartVisualData data = new ChartVisualData();
		for (int i = 0; i < this.getAxes().getCount(); i++)
		{
			AxisVisualData axisData = this.getAxes().inner[i].exportVisualData();
			data.getAxes().add(axisData);
		}
		
		for (int i = 0; i < this.getSeries().getCount(); i++)
		{
			SeriesVisualData seriesData = this.getSeries().inner[i].exportVisualData();
			data.getSeries().add(seriesData);
		}
		
		data.setName(this.getName());
		data.setDipScalingRatio(DeviceUtils.getDIPScalingRatio());
		this.exportTitleData(data);
		this.getView().exportChartData(data);
		return data;
	}
	/**
	 * The exported data is first scaled by the viewport, then converted from device pixels with
	 * default options, and only then serialized.
	 */
	public String exportSerializedVisualData()
	{
		ChartVisualData data = this.exportVisualData();
		data.scaleByViewport();
		data.scaleFromDevicePixels(new VisualDataPixelScalingOptions());
		return data.serialize();
	}
	/**
	 * Pins each axis's extent to its label panel's current extent, so labels keep their size
	 * during tiled zoom. When the extent is NaN, 50 is used instead.
	 */
	protected void prepareAxesForTiledZoom()
	{
		super.prepareAxesForTiledZoom();
		for (int i = 0; i < this.getAxes().getCount(); i++)
		{
			AxisImplementation axis = this.getAxes().inner[i];
			double labelPanelExtent = 50;
			if (!Double.isNaN(axis.getLabelPanel().getExtent()))
			{
				labelPanelExtent = axis.getLabelPanel().getExtent();
			}
			
			axis.setExtentOverride(labelPanelExtent);
		}
		
	}
	/**
	 * Setting the extent override to NaN releases the pin set in prepareAxesForTiledZoom, and the
	 * labels are rebuilt at normal size.
	 */
	protected void releaseAxesFromTiledZoom()
	{
		super.releaseAxesFromTiledZoom();
		for (int i = 0; i < this.getAxes().getCount(); i++)
		{
			AxisImplementation axis = this.getAxes().inner[i];
			axis.setExtentOverride(Double.NaN);
			axis.setMustInvalidateLabels(true);
			axis.renderAxis(false);
		}
		
	}
	/**
	 * Asks every series for its axis that matches the given one. The list gains one entry per
	 * series that returns an axis, so an axis shared by several series appears several times.
	 */
	public List__1<AxisImplementation> findMatchingAxes(AxisImplementation axis)
	{
		List__1<AxisImplementation> axes = new List__1<AxisImplementation>(new TypeInfo(AxisImplementation.class));
		{
			IEnumerator__1<SeriesImplementation> seriesEnumerator = this.getSeries().getEnumerator();
			while (seriesEnumerator.moveNext())
			{
				SeriesImplementation s = seriesEnumerator.getCurrent();
				AxisImplementation ax = s.getMatchingAxis(axis);
				if (ax != null)
				{
					axes.add(ax);
				}
				
			}
		}
		
		return axes;
	}
	/**
	 * This chart always reports that automatic margins should be added.
	 */
	public boolean shouldAddAutoMargins()
	{
		return true;
	}
}
