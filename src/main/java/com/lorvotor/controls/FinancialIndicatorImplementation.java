/*
 * Builds an indicator series that computes its own value column from the financial items source
 * and draws it as a line, area or columns, with an optional trend line. Subclasses fill the column
 * through indicatorOverride and name the source columns each range depends on through basedOn.
 * Data and property changes resize the column to the item count, recompute it, then update the y
 * range or re-render. The indicator column and indicator range are the shared state: getRange
 * reports the range to the y axis, and hit testing and scrolling read values from the column.
 * prepareFrame turns buckets into screen coordinates and prepares the trend line, then renderFrame
 * rasterizes them by display type and styles the positive and negative shapes.
 */
package com.lorvotor.controls;

/**
 * A base class used for building financial indicators.
 * The FinancialIndicator derives from the FinancialSeries object and therefore inherits almost all of its functionality and properties. 
 */
abstract class FinancialIndicatorImplementation extends FinancialSeriesImplementation
{
	/**
	 * Supplies the indicator view; onViewCreated depends on this because it casts the created view
	 * to FinancialIndicatorView.
	 */
	@Override
	protected SeriesView createView()
	{
		return new FinancialIndicatorView(this);
	}
	@Override
	public void onViewCreated(SeriesView view)
	{
		// The base setup runs first, then the view is cached as the indicator view that data
		// updates, property changes and rendering reach through getIndicatorView.
		super.onViewCreated(view);
	
		setIndicatorView((FinancialIndicatorView)view);
	}
	
	/**
	 * Set only from onViewCreated in this class and null until then, so any method that calls
	 * getIndicatorView needs the view to exist first.
	 */
	private FinancialIndicatorView _indicatorView;
	public FinancialIndicatorView setIndicatorView(FinancialIndicatorView value)
	{
		_indicatorView = value;
		return value;
	}
	public FinancialIndicatorView getIndicatorView()
	{
		return _indicatorView;
	}
	/**
	 * Constructs a default instance of the FinancialIndicator.
	 */
	public FinancialIndicatorImplementation()
	{
		// The frames are allocated up front so prepareFrame always has bucket, marker and trend
		// lists to clear and fill.
		this.previousFrame = new CategoryFrame(3);
		this.transitionFrame = new CategoryFrame(3);
		this.currentFrame = new CategoryFrame(3);
		// The column starts empty and is sized to the item count when FastItemsSource is set or
		// the data is reset; until a subclass sets another range, getRange reports -100 to 100 for
		// the y axis.
		this.setIndicatorColumn(new DoubleList());
		this.setIndicatorRange(new AxisRange(-100, 100));
	}
	/**
	 * Subclasses write indicator values for count items starting at startIndex; no caller in this
	 * class reads the boolean result.
	 */
	protected abstract boolean indicatorOverride(int startIndex, int count);
	/**
	 * -1 is the sentinel for no override, which makes prepareFrame fall back to the
	 * TrendLinePeriod property.
	 */
	protected int trendPeriodOverride()
	{
		return -1;
	}
	
	/**
	 * Names of the columns the indicator depends on for the given span; shouldUpdateIndicator
	 * recomputes only when a changed name appears in this list.
	 */
	protected abstract IList__1<String> basedOn(int startIndex, int count);
	/**
	 * The series renders directly only when updateRange returns false; allowZoomRange is not read.
	 */
	public void ensureYRangeThenRender(boolean allowZoomRange)
	{
		if (this.getYAxis() != null)
		{
			if (!this.getYAxis().updateRange())
			{
				this.renderSeries(true);
			}
		}
	}
	/**
	 * Keeps the indicator column the same length as the items source and recomputes it. CHANGE
	 * recomputes only the changed span, while the other actions recompute from index to the end of
	 * the source.
	 */
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName)
	{
		DataUpdatedState state = new DataUpdatedState();
		state.propertyName = propertyName;
		// The sorting axis is notified first so its sorted indices can follow the new data.
		if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
		{
			((ISortingAxis)this.getXAxis()).notifyDataChanged();
		}
	
		// trendline manager should receive notification before we do, so it can process its own required logic first
		this.getIndicatorView().getTrendLineManager().dataUpdated(action, index, count, state.propertyName);
		// A data property name with a column mapping is swapped for the column name, because
		// basedOn lists column names and the checks below compare against it.
		if (state.propertyName != null && this.mappingToColumnName.containsKey(state.propertyName))
		{
			ByRefParam<String> param = new ByRefParam<String>(state.propertyName);
			this.mappingToColumnName.tryGetValue(state.propertyName, param);
			state.propertyName = param.value;
		}
	
		// With a sorting axis every action becomes a reset over all items, for example index 0 and
		// count 50 for a source of 50 items.
		if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
		{
			action = FastItemsSourceEventAction.RESET;
			index = 0;
			count = this.getFastItemsSource().getCount();
		}
	
		switch (action)
		{
			case CHANGE:
				if (this.shouldUpdateIndicator(index, count, state.propertyName))
				{
					this.updateIndicator(index, count, state.propertyName);
					this.ensureYRangeThenRender(true);
				}
				break;
			// Recomputes from index to the current end; with 100 items and index 40 that is 60
			// items.
			case REPLACE:
				if (this.shouldUpdateIndicator(index, this.getFastItemsSource().getCount() - index, state.propertyName))
				{
					this.updateIndicator(index, this.getFastItemsSource().getCount() - index, state.propertyName);
					this.ensureYRangeThenRender(true);
				}
				break;
			// Zeros are inserted first so the column matches the new item count before
			// indicatorOverride writes into those positions.
			case INSERT:
				if (this.shouldUpdateIndicator(index, this.getFastItemsSource().getCount() - index, state.propertyName))
				{
					double[] topList = new double[count];
					for (int i = 0; i < count; i++)
					{
						topList[i] = 0;
					}
					this.getIndicatorColumn().insertRange(index, topList);
					this.updateIndicator(index, this.getFastItemsSource().getCount() - index, state.propertyName);
					this.ensureYRangeThenRender(true);
				}
				break;
			// The removed span is dropped from the column before recomputing, so the remaining
			// values line up with the shortened source.
			case REMOVE:
				if (this.shouldUpdateIndicator(index, this.getFastItemsSource().getCount() - index, state.propertyName))
				{
					this.getIndicatorColumn().removeRange(index, count);
					this.updateIndicator(index, this.getFastItemsSource().getCount() - index, state.propertyName);
					this.ensureYRangeThenRender(true);
				}
				break;
			// Builds a fresh column and inserts count zeros at position 0; with a sorting axis,
			// count was set to the full item count above.
			case RESET:
				if (this.shouldUpdateIndicator(index, this.getFastItemsSource().getCount() - index, state.propertyName))
				{
					this.setIndicatorColumn(new DoubleList(this.getFastItemsSource().getCount()));
					double[] topList = new double[count];
					for (int i = 0; i < count; i++)
					{
						topList[i] = 0;
					}
					this.getIndicatorColumn().insertRange(0, topList);
					this.updateIndicator(index, this.getFastItemsSource().getCount() - index, state.propertyName);
					this.ensureYRangeThenRender(true);
				}
				break;
		}
	}
	/**
	 * Carries the property name through the remapping step so the switch sees the column name.
	 */
	class DataUpdatedState
	{
		public String propertyName;
	}
	
// <summary>
// Identifies the <see cref="DisplayType"/> dependency property.
// </summary>
	public static final String DisplayTypePropertyName = "DisplayType";
	/**
	 * Defaults to LINE; the change is raised under DisplayTypePropertyName, which
	 * propertyUpdatedOverride matches to clear and re-render.
	 */
	public static DependencyProperty displayTypeProperty = DependencyProperty.register(DisplayTypePropertyName, IndicatorDisplayType.class, FinancialIndicatorImplementation.class, new PropertyMetadata(IndicatorDisplayType.LINE, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((FinancialIndicatorImplementation)d).raisePropertyChanged(DisplayTypePropertyName, e.getOldValue(), e.getNewValue()); } }));
	public IndicatorDisplayType setDisplayType(IndicatorDisplayType value)
	{
		this.setValue(FinancialIndicatorImplementation.displayTypeProperty, value);
		return value;
	}
	public IndicatorDisplayType getDisplayType()
	{
		
		return (IndicatorDisplayType)this.getValue(FinancialIndicatorImplementation.displayTypeProperty);
	}
// <summary>
// Identifies the <see cref="IgnoreFirst"/> dependency property.
// </summary>
	public static final String IgnoreFirstPropertyName = "IgnoreFirst";
	/**
	 * Defaults to 0; propertyUpdatedOverride runs a full indicator refresh when this name changes.
	 */
	public static DependencyProperty ignoreFirstProperty = DependencyProperty.register(IgnoreFirstPropertyName, Integer.class, FinancialSeriesImplementation.class, new PropertyMetadata((Integer)0, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((FinancialIndicatorImplementation)d).raisePropertyChanged(IgnoreFirstPropertyName, e.getOldValue(), e.getNewValue()); } }));
	public int setIgnoreFirst(int value)
	{
		this.setValue(FinancialIndicatorImplementation.ignoreFirstProperty, value);
		return value;
	}
	public int getIgnoreFirst()
	{
		
		return (int)this.getValue(FinancialIndicatorImplementation.ignoreFirstProperty);
	}
// <summary>
// Identifies the <see cref="TrendLineType"/> dependency property.
// </summary>
	public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, FinancialIndicatorImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((FinancialIndicatorImplementation)d).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue()); } }));
	/**
	 * TrendLineType defaults to NONE; prepareFrame passes it to the trend line manager, and
	 * propertyUpdatedOverride only refreshes the thumbnail when it changes.
	 */
	public TrendLineType setTrendLineType(TrendLineType value)
	{
		this.setValue(FinancialIndicatorImplementation.trendLineTypeProperty, value);
		return value;
	}
	public TrendLineType getTrendLineType()
	{
		
		return (TrendLineType)this.getValue(FinancialIndicatorImplementation.trendLineTypeProperty);
	}
// <summary>
// Identifies the <see cref="TrendLineBrush"/> dependency property.
// </summary>
	public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, FinancialIndicatorImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((FinancialIndicatorImplementation)d).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue()); } }));
	/**
	 * When TrendLineBrush changes, propertyUpdatedOverride calls updateIndexedProperties, which
	 * pushes the brush to the view's trend line.
	 */
	public Brush setTrendLineBrush(Brush value)
	{
		this.setValue(FinancialIndicatorImplementation.trendLineBrushProperty, value);
		return value;
	}
	public Brush getTrendLineBrush()
	{
		
		return (Brush)this.getValue(FinancialIndicatorImplementation.trendLineBrushProperty);
	}
// <summary>
// Identifies the <see cref="ActualTrendLineBrush"/> dependency property.
// </summary>
	public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, FinancialIndicatorImplementation.class, new PropertyMetadata((Brush)null, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((FinancialIndicatorImplementation)d).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue()); } }));
	public Brush setActualTrendLineBrush(Brush value)
	{
		this.setValue(FinancialIndicatorImplementation.actualTrendLineBrushProperty, value);
		return value;
	}
	public Brush getActualTrendLineBrush()
	{
		
		return (Brush)this.getValue(FinancialIndicatorImplementation.actualTrendLineBrushProperty);
	}
// <summary>
// Identifies the <see cref="TrendLineThickness"/> dependency property.
// </summary>
	public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, FinancialIndicatorImplementation.class, new PropertyMetadata((Double)DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((FinancialIndicatorImplementation)d).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue()); } }));
	/**
	 * The default thickness is 1.5 converted through DeviceUtils.toPixelUnits.
	 */
	public double setTrendLineThickness(double value)
	{
		this.setValue(FinancialIndicatorImplementation.trendLineThicknessProperty, value);
		return value;
	}
	public double getTrendLineThickness()
	{
		
		return (double)this.getValue(FinancialIndicatorImplementation.trendLineThicknessProperty);
	}
// <summary>
// Identifies the <see cref="TrendLineDashCap"/> dependency property.
// </summary>
	public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", LineCapType.class, FinancialIndicatorImplementation.class, new PropertyMetadata(LineCapType.FLAT, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((FinancialIndicatorImplementation)d).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue()); } }));
	public LineCapType setTrendLineDashCap(LineCapType value)
	{
		this.setValue(FinancialIndicatorImplementation.trendLineDashCapProperty, value);
		return value;
	}
	public LineCapType getTrendLineDashCap()
	{
		
		return (LineCapType)this.getValue(FinancialIndicatorImplementation.trendLineDashCapProperty);
	}
// <summary>
// Identifies the <see cref="TrendLineDashArray"/> dependency property.
// </summary>
	public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, FinancialIndicatorImplementation.class, new PropertyMetadata(new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((FinancialIndicatorImplementation)d).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue()); } }));
	/**
	 * Registered without a default value, unlike the other trend line properties.
	 */
	public DoubleCollection setTrendLineDashArray(DoubleCollection value)
	{
		this.setValue(FinancialIndicatorImplementation.trendLineDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getTrendLineDashArray()
	{
		
		return (DoubleCollection)this.getValue(FinancialIndicatorImplementation.trendLineDashArrayProperty);
	}
// <summary>
// Identifies the <see cref="TrendLinePeriod"/> dependency property.
// </summary>
	public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, FinancialIndicatorImplementation.class, new PropertyMetadata((Integer)7, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((FinancialIndicatorImplementation)d).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue()); } }));
	/**
	 * Defaults to 7; prepareFrame uses it only when trendPeriodOverride returns -1.
	 */
	public int setTrendLinePeriod(int value)
	{
		this.setValue(FinancialIndicatorImplementation.trendLinePeriodProperty, value);
		return value;
	}
	public int getTrendLinePeriod()
	{
		
		return (int)this.getValue(FinancialIndicatorImplementation.trendLinePeriodProperty);
	}
// <summary>
// Identifies the <see cref="TrendLineZIndex"/> dependency property.
// </summary>
	public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, FinancialIndicatorImplementation.class, new PropertyMetadata((Integer)1001, new PropertyChangedCallback() { @Override public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((FinancialIndicatorImplementation)d).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue()); } }));
	/**
	 * Defaults to 1001.
	 */
	public int setTrendLineZIndex(int value)
	{
		this.setValue(FinancialIndicatorImplementation.trendLineZIndexProperty, value);
		return value;
	}
	public int getTrendLineZIndex()
	{
		
		return (int)this.getValue(FinancialIndicatorImplementation.trendLineZIndexProperty);
	}
	
	 // Indicators need a numeric column of their own calculated indicator values
	private DoubleList _indicatorColumn;
	
	
	/**
	 * Private, so only this class replaces the column; subclasses reach it only through
	 * getIndicatorColumn.
	 */
	private DoubleList setIndicatorColumn(DoubleList value)
	{
		_indicatorColumn = value;
		return value;
	}
	public DoubleList getIndicatorColumn()
	{
		return _indicatorColumn;
	}
	/**
	 * getRange returns this for the y axis; the constructor sets -100 to 100, and subclasses can
	 * replace it through the protected setter.
	 */
	private AxisRange _indicatorRange;
	protected AxisRange setIndicatorRange(AxisRange value)
	{
		_indicatorRange = value;
		return value;
	}
	protected AxisRange getIndicatorRange()
	{
		return _indicatorRange;
	}
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// For an XAxis change the view selects its trend line manager before anything else, so the
		// manager queried below is the one chosen for the new axis.
		if ("XAxis".equals(propertyName))
		{
			this.getIndicatorView().selectTrendlineManager();
		}
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
		// When the trend line manager reports that the change affects it, the series re-renders
		// and refreshes its thumbnail.
		if (this.getIndicatorView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
		{
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
		// This check comes after the trend line manager so that a null name still reaches it; a
		// switch on a null String would throw.
		if (propertyName == null)
		{
			return;
		}
		switch (propertyName)
		{
			// A new source gets a zero-filled column of its size and a full computation from item
			// 0. If the y range did not change, buckets are recalculated before rendering so they
			// reflect the new data. A null source leaves the old column in place.
			case "FastItemsSource":
				if (this.getFastItemsSource() != null)
				{
					this.setIndicatorColumn(new DoubleList(this.getFastItemsSource().getCount()));
					double[] topList = new double[this.getFastItemsSource().getCount()];
					for (int i = 0; i < this.getFastItemsSource().getCount(); i++)
					{
						topList[i] = 0;
					}
					this.getIndicatorColumn().insertRange(0, topList);
					this.updateIndicator(0, this.getFastItemsSource().getCount(), null);
					if (this.getYAxis() != null)
					{
						if (!this.getYAxis().updateRange())
						{
							this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());
							this.renderSeries(false);
						}
					}
	
				}
				break;
			case "TrendLineBrush":
				this.updateIndexedProperties();
				break;
			// Everything drawn, markers included, is cleared before drawing again in the new
			// display type.
			case FinancialIndicatorImplementation.DisplayTypePropertyName:
				this.clearRendering(true, this.getView());
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			case "OpenColumn":
			case "HighColumn":
			case "LowColumn":
			case "CloseColumn":
			case "VolumeColumn":
				// The column is rebuilt only when its length differs from the source, and a full
				// refresh runs only if basedOn lists the changed column.
				if (this.getFastItemsSource() != null)
				{
					if (this.getIndicatorColumn().getCount() != this.getFastItemsSource().getCount())
					{
						this.setIndicatorColumn(new DoubleList(this.getFastItemsSource().getCount()));
						double[] topList = new double[this.getFastItemsSource().getCount()];
						for (int i = 0; i < this.getFastItemsSource().getCount(); i++)
						{
							topList[i] = 0;
						}
						this.getIndicatorColumn().insertRange(0, topList);
					}
					if (this.shouldUpdateIndicator(0, this.getFastItemsSource().getCount() - 1, propertyName))
					{
						this.fullIndicatorRefresh();
					}
				}
				break;
			case "XAxis":
				// Refreshes only when the new axis or the old one is a sorting axis, so switching
				// between two non-sorting axes skips it; a null new axis skips it as well.
				if (this.getXAxis() != null && (Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null || Caster.dynamicCast(oldValue, ISortingAxis.class) != null))
				{
					this.fullIndicatorRefresh();
				}
				break;
			case "YAxis":
			// Both a new y axis and a new IgnoreFirst value recompute every value and recheck the
			// y range.
			case FinancialIndicatorImplementation.IgnoreFirstPropertyName:
				this.fullIndicatorRefresh();
				this.notifyThumbnailAppearanceChanged();
				break;
	
			case "TrendLineType":
				this.notifyThumbnailAppearanceChanged();
				break;
		}
	}
	 // the series value is read from the indicator column
	public double getSeriesValue(Point location, boolean returnX, boolean returnActual)
	{
		// without an indicator column, fall back to the base behavior
		if (this.getIndicatorColumn() == null)
		{
			// With an indicator column, the value is read from it rather than from the price
			// columns. The location is mapped through the x axis using the current window,
			// viewport and scroll offset.
			return super.getSeriesValue(location, returnX, returnActual);
		}
		Rect relevantViewport = this.getEffectiveViewport(this.getView());
		double offset = this.getOffset(this.getView().getWindowRect(), this.getView().getViewport(), relevantViewport);
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(this.getView().getWindowRect(), this.getView().getViewport(), this.getXAxis().getIsInverted(), relevantViewport);
		// The scaler's effective viewport is replaced with the whole chart viewport rect before
		// the lookup.
		xParams.effectiveViewportRect = this.getSeriesViewer().getViewportRect();
	
		return this.getSeriesValueHelper(ListCaster.toIListDouble(this.getIndicatorColumn()), location, this.getXAxis(), xParams, offset, new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point p) { return FinancialIndicatorImplementation.this.getExactUnsortedItemIndex(p); } }, returnX, returnActual);
	}
	public int getPreviousOrExactIndex(Point location, boolean checkPreviousIndexIfNeeded)
	{
		// without an indicator column, fall back to the base behavior
		if (this.getIndicatorColumn() == null)
		{
			return super.getPreviousOrExactIndex(location, checkPreviousIndexIfNeeded);
		}
	
		// Searches the indicator column, not the base series columns, using the same unsorted
		// index mapping as getSeriesValue.
		return this.getPreviousOrExactIndexHelper(location, checkPreviousIndexIfNeeded, this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point p) { return FinancialIndicatorImplementation.this.getExactUnsortedItemIndex(p); } }, ListCaster.toIListDouble(this.getIndicatorColumn()));
	}
	public int getNextOrExactIndex(Point location, boolean checkNextIndexIfNeeded)
	{
		// without an indicator column, fall back to the base behavior
		if (this.getIndicatorColumn() == null)
		{
			return super.getNextOrExactIndex(location, checkNextIndexIfNeeded);
		}
	
		// Mirrors getPreviousOrExactIndex, searching forward over the indicator column.
		return this.getNextOrExactIndexHelper(location, checkNextIndexIfNeeded, this.getXAxis(), new Func__2<Point, Double>(this, "Lorvotor.Controls.Charts.FinancialSeries.GetExactUnsortedItemIndex") { public Double invoke(Point p) { return FinancialIndicatorImplementation.this.getExactUnsortedItemIndex(p); } }, ListCaster.toIListDouble(this.getIndicatorColumn()));
	}
	private boolean shouldUpdateIndicator(int startIndex, int count, String propertyName)
	{
		// A null name is treated as affecting every column. Otherwise the name must be listed by
		// basedOn, so with basedOn returning Close, a Volume change is ignored.
		if (propertyName == null)
		{
			return true;
		}
		if (this.basedOn(startIndex, count).contains(propertyName))
		{
			return true;
		}
		return false;
	}
	private void updateIndicator(int startIndex, int count, String columnName)
	{
		// columnName is not passed on; indicatorOverride recomputes the whole span.
		this.indicatorOverride(startIndex, count);
	}
	/**
	 * The indicator range goes only to this series' own y axis; any other axis, or a missing items
	 * source, gets null.
	 */
	public AxisRange getRange(AxisImplementation axis)
	{
		if (this.getFastItemsSource() == null)
		{
			return null;
		}
		if (axis != null && axis == this.getYAxis())
		{
			return this.getIndicatorRange();
		}
		return null;
	}
	public boolean scrollIntoView(Object dataItem)
	{
		int index = -1;
		if (this.getFastItemsSource() != null)
		{
			index = this.getFastItemsSource().indexOf(dataItem);
		}
	
		// Axes map the index with a unit window and viewport, so positions come out in the same 0
		// to 1 window space as windowRect.
		Rect windowRect = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();
	
		Rect unitViewport = new Rect(0, 0, 1, 1);
	
		Rect effectiveViewport = this.getEffectiveViewportForUnitViewport(this.getView());
		if (index >= 0 && windowRect != null && viewport != null)
		{
			if (this.getXAxis() != null)
			{
				ScalerParamsImplementation xParams = new ScalerParamsImplementation(unitViewport, unitViewport, this.getXAxis().getIsInverted(), effectiveViewport);
	
				// Worked case with window left 0.2 and width 0.5: an item at 0.45 centres to left
				// 0.2, leaving the window unchanged. An item at 0.22 lies in the left tenth, so
				// 0.2 is added to give 0.42, and subtracting half the width moves the window to
				// start at 0.17.
				double position = this.getXAxis().getScaledValue((double) index, xParams);
	
				// ensure the position is within the middle 80% of the window
				// prevents flickering if the mouse flies too fast
				if (position < windowRect._left + windowRect._width * 0.1)
				{
					position += windowRect._width * 0.4;
				}
				else if (position > windowRect._right - windowRect._width * 0.1)
				{
					position -= windowRect._width * 0.4;
				}
	
				position -= windowRect._width * 0.5;
				windowRect.setX(position);
			}
			// The y adjustment runs only when the index has an indicator value, using that value
			// with the same nudging applied to the window's height.
			if (this.getYAxis() != null && this.getIndicatorColumn() != null && index < this.getIndicatorColumn().getCount())
			{
				ScalerParamsImplementation yParams = new ScalerParamsImplementation(unitViewport, unitViewport, this.getYAxis().getIsInverted(), effectiveViewport);
				double position = this.getYAxis().getScaledValue(this.getIndicatorColumn().inner[index], yParams);
	
				// ensure the position is within the middle 80% of the window
				// prevents flickering if the mouse flies too fast
				if (position < windowRect._top + windowRect._height * 0.1)
				{
					position += windowRect._height * 0.4;
				}
				else if (position > windowRect._bottom - windowRect._height * 0.1)
				{
					position -= windowRect._height * 0.4;
				}
	
				position -= windowRect._height * 0.5;
				windowRect.setY(position);
			}
	
			// The new window is passed to the sync link rather than set on the view directly.
			this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
		}
		// Returns whether the item was found, even when no axis is present to move the window.
		return index >= 0;
	}
	protected boolean getUsesPresortedValueColumn()
	{
		return true;
	}
	public boolean validateSeries(Rect windowRect, Rect viewportRect, SeriesView view)
	{
		boolean result = super.validateSeries(windowRect, viewportRect, view);
	
		// An absent or empty indicator column makes the series invalid whatever the base checks
		// returned.
		if (this.getIndicatorColumn() == null || this.getIndicatorColumn().getCount() == 0)
		{
			result = false;
		}
	
		return result;
	}
	/**
	 * Holds the window, viewport, scalers and offset that the scaling callbacks passed to the
	 * trend line manager read.
	 */
	class PrepareFrameState
	{
		public FinancialSeriesView view;
		public Rect windowRect;
		public Rect viewportRect;
		public ScalerParamsImplementation xParams;
		public ScalerParamsImplementation yParams;
		public double offset;
	}
	/**
	 * Fills frame.buckets with screen-space triples of x, top and bottom, and frame.trend with the
	 * trend line. With a sorting axis the buckets are built here from the indicator column;
	 * otherwise they come from the bucket calculator.
	 */
	public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		PrepareFrameState state = new PrepareFrameState();
		state.view = view;
		super.prepareFrame(frame, state.view);
	
		state.windowRect = state.view.getWindowRect();
		state.viewportRect = state.view.getViewport();
	
		Rect relevantViewport = this.getEffectiveViewport(state.view);
	
		CategoryAxisBaseImplementation xAxis = this.getXAxis();
		NumericYAxisImplementation yAxis = this.getYAxis();
		state.xParams = new ScalerParamsImplementation(state.windowRect, state.viewportRect, xAxis.getIsInverted(), relevantViewport);
		state.yParams = new ScalerParamsImplementation(state.windowRect, state.viewportRect, yAxis.getIsInverted(), relevantViewport);
	
		// The lists are cleared before the early return below, so a stale sort produces an empty
		// frame rather than old points.
		frame.buckets.clear();
		frame.markers.clear();
		frame.trend.clear();
	
		state.offset = 0.0;
	
	
		ISortingAxis sorting = Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
		// Make sure the sorting axis has correct data
		if (sorting != null)
		{
			// When the sorted indices do not cover every item, the sort is out of step with the
			// source and nothing is prepared.
			if (sorting.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
			{
				return;
			}
		}
		state.offset = this.getOffset(state.windowRect, state.viewportRect, relevantViewport);
	
		int trendPeriod = this.trendPeriodOverride();
		// fall back to the TrendLinePeriod property when the indicator does not override the period
		if (trendPeriod == -1)
		{
			trendPeriod = this.getTrendLinePeriod();
		}
	
		FinancialIndicatorView ifv = Caster.dynamicCast(state.view, FinancialIndicatorView.class);
		
		// The trend line manager receives the same bucket range, offset, resolution, viewport and
		// window that the buckets below use.
		TrendResolutionParams params = new TrendResolutionParams();
		params.setBucketSize(state.view.getBucketCalculator().getBucketSize());
		params.setFirstBucket(state.view.getBucketCalculator().getFirstBucket());
		params.setLastBucket(state.view.getBucketCalculator().getLastBucket());
		params.setOffset(state.offset);
		params.setResolution(this.getResolution());
		params.setViewport(state.viewportRect);
		params.setWindow(state.windowRect);
		// prepare the trend line into the frame
		this.getIndicatorView()
			.getTrendLineManager()
			.prepareLine(
				frame.trend,
				this.getTrendLineType(),
				ListCaster.toIListDouble(this.getIndicatorColumn()),
				trendPeriod,
				new Func__2<Double, Double>() { @Override public Double invoke(Double cv) { return Double.valueOf(FinancialIndicatorImplementation.this.getXAxis().getScaledValue(cv.doubleValue(), state.xParams)); } },
				new Func__2<Double, Double>() { @Override public Double invoke(Double cv) { return Double.valueOf(FinancialIndicatorImplementation.this.getYAxis().getScaledValue(cv.doubleValue(), state.yParams)); } },
		        params);

	
		// width of one category in unscaled units
		double dMinimumDistance = convertToSingle(this.getXAxis().getUnscaledValue(2.0, state.xParams) - this.getXAxis().getUnscaledValue(1.0, state.xParams));
	
		// In the sorting branch, the inner loop also advances i, so one pass can consume several
		// items.
		for (int i = state.view.getBucketCalculator().getFirstBucket(); i <= state.view.getBucketCalculator().getLastBucket(); i++)
		{
			float[] bucket;
			if (sorting != null)
			{
				// scI is the unscaled x of the item at sorted position i.
				double scI = sorting.getUnscaledValueAt(sorting.getSortedIndices().inner[i]);
				float high = convertToSingle(this.getIndicatorColumn().inner[i]);
				// Later items whose x is no more than one category from scI merge into this bucket
				// as its min and max; values 3, 5 and 4 within one category give low 3 and high 5.
				float low = high;
	
				// clump buckets that are within one category of each other
				while (i < state.view.getBucketCalculator().getLastBucket() && !(sorting.getUnscaledValueAt(sorting.getSortedIndices().inner[i + 1]) - scI > dMinimumDistance))
				{
					i++;
					float val = convertToSingle(this.getIndicatorColumn().inner[i]);
					low = Math.min(low, val);
					high = Math.max(high, val);
				}
				// A NaN x stays NaN, so the bucket is skipped below.
				double x = Double.NaN;
				if (!Double.isNaN(scI))
				{
					x = this.getXAxis().getScaledValue(scI, state.xParams);
				}
	
				bucket = new float[] { convertToSingle(x), low, high };
			}
			else
			{
				// The bucketizer supplies an unscaled x, which is scaled in the else branch below.
				bucket = state.view.getBucketCalculator().getBucketizerBucket(i);
			}
			// Sorting buckets already hold a scaled x and only need the scroll offset; bucketizer
			// buckets are scaled here and then offset.
			if (!Float.isNaN(bucket[0]))
			{
				// Recompute X position to account for user scrolling.
				if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
				{
					bucket[0] += state.offset;
				}
				else
				{
					bucket[0] = (float)(xAxis.getScaledValue(bucket[0], state.xParams) + state.offset);
				}
				bucket[1] = (float)yAxis.getScaledValue(bucket[1], state.yParams);
				// With a bucket size of one or less and no sorting, the bottom copies the scaled
				// top, so both describe the same point.
				if (state.view.getBucketCalculator().getBucketSize() <= 1 && sorting == null)
				{
					bucket[2] = bucket[1];
				}
				else
				{
					bucket[2] = (float)yAxis.getScaledValue(bucket[2], state.yParams);
				}
	
				frame.buckets.add(bucket);
			}
		}
	}
	
	public void clearRendering(boolean clearMarkers, SeriesView view)
	{
		super.clearRendering(clearMarkers, view);
		// This assumes the view is a FinancialIndicatorView; the indicator shapes and trend points
		// are cleared after the base clear.
		FinancialIndicatorView ifv = (FinancialIndicatorView)view;
		ifv.clearIndicatorVisual(clearMarkers);
		ifv.getTrendLineManager().clearPoints();
	}
	protected CategoryTransitionInMode getDefaultTransitionInMode()
	{
		//set the default transition based on the display type
		switch (this.getDisplayType())
		{
			case COLUMN:
				return CategoryTransitionInMode.FROM_ZERO;
			case AREA:
				return CategoryTransitionInMode.FROM_ZERO;
			case LINE:
				return CategoryTransitionInMode.SWEEP_FROM_CATEGORY_AXIS_MINIMUM;
		}
		return CategoryTransitionInMode.FROM_ZERO;
	}
	class RenderFrameState
	{
		public CategoryFrame frame;
	}
	/**
	 * The trend line is redrawn on every call, but the indicator shapes are rebuilt only for a
	 * dirty frame. After that, positive and negative shape groups are styled in two passes through
	 * the shared render manager.
	 */
	public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
	{
		RenderFrameState state = new RenderFrameState();
		state.frame = frame;
		super.renderFrame(state.frame, view);
	
		FinancialIndicatorView ifv = Caster.dynamicCast(view, FinancialIndicatorView.class);
		Func__2<Integer, Double> getBucketX;
		// The accessors read slots of bucket i by index, following the layout that prepareFrame
		// writes.
		getBucketX = new Func__2<Integer, Double>(){ public Double invoke(Integer i){ return (double)state.frame.buckets.inner[i.intValue()][0]; } };
		Func__2<Integer, Double> getBucketRight;
		getBucketRight = new Func__2<Integer, Double>(){ public Double invoke(Integer i){ return (double)state.frame.buckets.inner[i.intValue()][1]; } };
		Func__2<Integer, Double> getBucketLeft;
		getBucketLeft = new Func__2<Integer, Double>(){ public Double invoke(Integer i){ return (double)state.frame.buckets.inner[i.intValue()][0]; } };
		Func__2<Integer, Double> getBucketBottom;
		getBucketBottom = new Func__2<Integer, Double>(){ public Double invoke(Integer i){ return (double)state.frame.buckets.inner[i.intValue()][2]; } };
	
		// render the trend line
		ifv.getTrendLineManager().clearPoints();
		ifv.getTrendLineManager().rasterizeTrendLine(state.frame.trend);
	
		Rect dWindow = view.getViewport();
		Rect relevantViewport = this.getEffectiveViewport(view);
	
		Brush positiveBrush = this.getActualBrush();
		Brush negativeBrush = this.getNegativeBrush();
	
		// An unchanged frame skips rasterizing, but the styling further down still runs.
		if (view.checkFrameDirty(state.frame))
		{
			ifv.clearIndicatorVisual(false);
	
			if (state.frame.buckets.getCount() > 0)
			{
				switch (this.getDisplayType())
				{
					case COLUMN:
						// Columns are drawn from the world position of zero.
						double baseline1 = getWorldZeroValue(view);
						ifv.rasterizeColumns(state.frame.buckets.getCount(), getBucketX, getBucketRight, getBucketLeft, getBucketBottom, true, baseline1);
						break;
					case LINE:
						ifv.rasterizeLine(state.frame.buckets.getCount(), getBucketX, getBucketRight, getBucketLeft, getBucketBottom, true);
						break;
					case AREA:
						// Without a y axis the area falls back to the vertical middle of the
						// viewport; top 0 and bottom 400 give 200.
						double zeroValue = (dWindow._top + dWindow._bottom) * 0.5;
						if (this.getYAxis() != null)
						{
							zeroValue = getWorldZeroValue(view);
						}
						ifv.rasterizeArea(state.frame.buckets.getCount(), getBucketX, getBucketRight, getBucketLeft, getBucketBottom, true, zeroValue);
						break;
					default:
						// A display type other than column, line or area throws.
						throw new UnsupportedOperationException();
				}
			}
	
	
			view.updateFrameVersion(state.frame);
		}
	
		List__1 dlb = state.frame.buckets;
		int dataCount = getFastItemsSource().getCount();
	
		// Render settings take the bucket size and first bucket for this view, so any style
		// override covers the drawn buckets.
		this.renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(),  new GetCategoryItemsHandler(this,  "Lorvotor.Controls.Charts.FinancialSeries.GetCategoryItems") { public Object[] invoke(int i1,int i2) { return FinancialIndicatorImplementation.this.getCategoryItems(i1,i2); } }, 
			this.getBucketSize(view), this.getFirstBucket(view));
        boolean needsOverride = this.renderManager.getCategoryOverrideArgs() != null;

		// Positive shapes are styled first with the series brush. The negative pass below reuses
		// the same render manager with the negative brush and actualNegativeShape set, so the two
		// blocks depend on this order.
		this.renderManager.initialRenderFill = positiveBrush;
		this.renderManager.actualRenderFill = positiveBrush;
		if (needsOverride)
		{
			ScalerParamsImplementation baseScalerParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted(), relevantViewport);
			this.renderManager.actualNegativeShape = false;
	
			this.performCategoryStyleOverride(dlb, -1, dataCount, this.getXAxis(), baseScalerParams, view.getIsThumbnailView());
	
		}
		//sets the appearance for shapes based on various properties from the series.
		this.renderManager.setCategoryShapeAppearance(ifv.positivePath0, true, false, true, false);
		this.renderManager.setCategoryShapeAppearance(ifv.positivePath1, true, false, true, false);
		this.renderManager.setCategoryShapeAppearance(ifv.positivePath01, false, true, false, false);
		// The area fill opacity is 0.8 times the render opacity times the area fill opacity; 1.0
		// and 0.5 give 0.4.
		ifv.positivePath01.setOpacity(this.renderManager.actualRenderOpacity * 0.8 * this.getActualAreaFillOpacity());
		this.renderManager.setCategoryShapeAppearance(ifv.positiveColumns, true, false, false, false);
	
		this.renderManager.initialRenderFill = negativeBrush;
		this.renderManager.actualRenderFill = negativeBrush;
		if (needsOverride)
		{
			ScalerParamsImplementation baseScalerParams = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), this.getXAxis().getIsInverted(), relevantViewport);
			this.renderManager.actualNegativeShape = true;
			this.performCategoryStyleOverride(dlb, -1, dataCount, this.getXAxis(), baseScalerParams, view.getIsThumbnailView());
		}
		//sets the appearance for shapes based on various properties from the series.
		this.renderManager.setCategoryShapeAppearance(ifv.negativePath0, true, false, true, false);
		this.renderManager.setCategoryShapeAppearance(ifv.negativePath1, true, false, true, false);
		this.renderManager.setCategoryShapeAppearance(ifv.negativePath01, false, true, false, false);
		ifv.negativePath01.setOpacity(this.renderManager.actualRenderOpacity * 0.8 * this.getActualAreaFillOpacity());
		this.renderManager.setCategoryShapeAppearance(ifv.negativeColumns, true, false, false, false);
		// Hit tests are updated after every shape has been drawn and styled.
		ifv.updateHitTests();
	}
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
		// A negative index stops before the trend line brush is pushed to the view.
		if (this.getIndex() < 0)
		{
			return;
		}
		this.getIndicatorView().updateTrendlineBrush();
	}
	protected void fullIndicatorRefresh()
	{
		// The trend line manager is reset first, then every existing slot is recomputed. The
		// column length is not changed here, so callers resize the column first when the source
		// size differs.
		this.getIndicatorView().getTrendLineManager().reset();
		this.indicatorOverride(0, this.getIndicatorColumn().getCount());
	
		if (this.getYAxis() != null)
		{
			if (!this.getYAxis().updateRange())
			{
				this.renderSeries(false);
			}
		}
	}
	
	//<inheritdoc/>
	protected void exportVisualDataOverride(SeriesVisualData data)
	{
		super.exportVisualDataOverride(data);
	
		// Add the trend line
		PolyLineVisualData trendLineVisualData = new PolyLineVisualData("trendLine", this.getIndicatorView().getTrendLineManager().getTrendPolyline());
		trendLineVisualData.getTags().add("Trend");
		data.getShapes().add(trendLineVisualData);
	}
	
	private float convertToSingle(double value)
	{
		// The narrowing cast turns values beyond float range into infinity and keeps NaN as NaN,
		// which the NaN check in prepareFrame relies on.
		return (float) value;
	}
}
