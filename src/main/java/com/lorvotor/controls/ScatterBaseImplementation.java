/*
 * Base behaviour for a two-column scatter series: it maps X and Y member paths to numeric columns,
 * binds the series to numeric X and Y axes, and turns every data point into a pixel point, a
 * marker, a trend line segment and optional error bars. Property changes arrive by name in
 * propertyUpdatedOverride, which re-registers columns and axes and requests a redraw.
 * renderSeriesOverride caches the viewport and window, checks validateSeries, then either rotates
 * the three frames and starts an animation or runs prepareFrame and renderFrame directly.
 * prepareFrame writes the axis info cache that calculateCachedPoints, prepareErrorBars and
 * getMarkerLocations read later, so those methods rely on an earlier prepareFrame call. The
 * thumbnail and alternate-view paths reuse prepareFrame and renderFrame, each with its own frame.
 */
package com.lorvotor.controls;

/**
 * Abstract so that concrete scatter series supply the marker and line specifics, while this class
 * owns the axis, column, trend line and error bar plumbing shared by all of them.
 */
abstract class ScatterBaseImplementation extends MarkerSeriesImplementation implements ISupportsErrorBars {
	/**
	 * The view must be a ScatterBaseView, because onViewCreated casts whatever view it receives to
	 * that type.
	 */
	protected SeriesView createView() {
		return new ScatterBaseView(this);
	}

	@Override
	public void onViewCreated(SeriesView value)
	{
		// The base class records the view first; this class then keeps a typed reference so later
		// code can reach the trend line and marker managers without casting.
		super.onViewCreated(value);
		this.setScatterView((ScatterBaseView)value);
	}

	/**
	 * Animation keeps three frames: currentFrame is the target state, previousFrame is the
	 * starting state, and transitionFrame receives their interpolation on each TransitionProgress
	 * change; renderSeriesOverride swaps these references rather than copying them.
	 */
	public ScatterFrame currentFrame;
	public ScatterFrame previousFrame;
	public ScatterFrame transitionFrame;

	/**
	 * Set only through onViewCreated. propertyUpdatedOverride and dataUpdatedOverride dereference
	 * it without a null check, so the view has to exist before any property or data change is
	 * reported.
	 */
	private ScatterBaseView _scatterView;
	public ScatterBaseView setScatterView(ScatterBaseView value)
	{
		this._scatterView = value;
		return value;
	}
	public ScatterBaseView getScatterView()
	{
		return this._scatterView;
	}

	/**
	 * Empty cached rectangles mean "nothing cached"; getViewInfo relies on this to fall back to
	 * the live view values.
	 */
	public ScatterBaseImplementation() {
		this.setThumbnailFrame(new ScatterFrame());
		_cachedWindowRect = Rect.getEmpty();
		_cachedViewportRect = Rect.getEmpty();
	}
	/**
	 * Replaced wholesale by prepareFrame (only when there is at least one point) and by
	 * renderFrame, so it always reflects the axes from the most recent prepare or render.
	 */
	private ScatterAxisInfoCache _axisInfoCache;
	public ScatterAxisInfoCache setAxisInfoCache(ScatterAxisInfoCache value) {
		_axisInfoCache = value;
		return value;
	}
	public ScatterAxisInfoCache getAxisInfoCache() {
		return _axisInfoCache;
	}
	/**
	 * Each property below follows the same pattern: the registered callback only forwards the
	 * change under the property's name, and that name is the key matched by the switch in
	 * propertyUpdatedOverride.
	 */
	public static final String XAxisPropertyName = "XAxis";
	/**
	 * Typed as NumericXAxisImplementation, which matches canUseAsXAxis accepting only that type.
	 */
	public static DependencyProperty xAxisProperty = DependencyProperty.register(XAxisPropertyName, NumericXAxisImplementation.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged(XAxisPropertyName, e.getOldValue(), e.getNewValue());

	}
}));
	/**
	 * Stores the value through the dependency property system, so the registered callback fires
	 * and reports the change under "XAxis".
	 */
	public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value) {
		setValue(ScatterBaseImplementation.xAxisProperty, value);
		return value;
	}
	public NumericXAxisImplementation getXAxis() {
		return (NumericXAxisImplementation) this.getValue(ScatterBaseImplementation.xAxisProperty);
	}
	public static final String YAxisPropertyName = "YAxis";
	/**
	 * Default null, so a new series has no Y axis; validateSeries rejects rendering until one is
	 * set.
	 */
	public static DependencyProperty yAxisProperty = DependencyProperty.register(YAxisPropertyName, NumericYAxisImplementation.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged(YAxisPropertyName, e.getOldValue(), e.getNewValue());

	}
}));
	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value) {
		setValue(ScatterBaseImplementation.yAxisProperty, value);
		return value;
	}
	public NumericYAxisImplementation getYAxis() {
		return (NumericYAxisImplementation) this.getValue(ScatterBaseImplementation.yAxisProperty);
	}
	public static final String XMemberPathPropertyName = "XMemberPath";
	/**
	 * The path names the data member read for X values; the column that actually holds the numbers
	 * is derived from it in propertyUpdatedOverride.
	 */
	public static DependencyProperty xMemberPathProperty = DependencyProperty.register(XMemberPathPropertyName, String.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged(XMemberPathPropertyName, e.getOldValue(), e.getNewValue());

	}
}));
	public String setXMemberPath(String value) {
		setValue(ScatterBaseImplementation.xMemberPathProperty, value);
		return value;
	}
	public String getXMemberPath() {
		return (String) this.getValue(ScatterBaseImplementation.xMemberPathProperty);
	}
	/**
	 * A derived column rather than a dependency property, registered with the items source from
	 * XMemberPath; it is replaced whenever the path or the source changes.
	 */
	private IFastItemColumn__1<Double> xColumn;
	public static final String XColumnPropertyName = "XColumn";
	/**
	 * The check is by reference, so setting the same column object again raises nothing; any other
	 * value, including null, raises an "XColumn" change with the old and new columns.
	 */
	private IFastItemColumn__1<Double> setXColumn(IFastItemColumn__1<Double> value) {
		if (this.xColumn != value) {
			IFastItemColumn__1<Double> oldValue = this.getXColumn();
			this.xColumn = value;
			this.raisePropertyChanged(XColumnPropertyName, oldValue, this.getXColumn());
		}
		return value;
	}
	public IFastItemColumn__1<Double> getXColumn() {
		return this.xColumn;
	}
	public static final String YMemberPathPropertyName = "YMemberPath";
	public static DependencyProperty yMemberPathProperty = DependencyProperty.register(YMemberPathPropertyName, String.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged(YMemberPathPropertyName, e.getOldValue(), e.getNewValue());

	}
}));
	public String setYMemberPath(String value) {
		setValue(ScatterBaseImplementation.yMemberPathProperty, value);
		return value;
	}
	public String getYMemberPath() {
		return (String) this.getValue(ScatterBaseImplementation.yMemberPathProperty);
	}
	/**
	 * Mirror of xColumn for the Y member path, and it follows the same rules for reference
	 * comparison and change notification.
	 */
	private IFastItemColumn__1<Double> yColumn;
	public static final String YColumnPropertyName = "YColumn";
	private IFastItemColumn__1<Double> setYColumn(IFastItemColumn__1<Double> value) {
		if (this.yColumn != value) {
			IFastItemColumn__1<Double> oldValue = this.getYColumn();
			this.yColumn = value;
			this.raisePropertyChanged(YColumnPropertyName, oldValue, this.getYColumn());
		}
		return value;
	}
	public IFastItemColumn__1<Double> getYColumn() {
		return this.yColumn;
	}
	/**
	 * This property and the other trend line properties use literal names instead of constants; a
	 * change to any of them is first offered to the trend line manager in propertyUpdatedOverride.
	 */
	public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, ScatterBaseImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
		
	}
}));
	public TrendLineType setTrendLineType(TrendLineType value) {
		setValue(ScatterBaseImplementation.trendLineTypeProperty, value);
		return value;
	}
	public TrendLineType getTrendLineType() {
		return (TrendLineType) this.getValue(ScatterBaseImplementation.trendLineTypeProperty);
	}
	public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
		
	}
}));
	public Brush setTrendLineBrush(Brush value) {
		setValue(ScatterBaseImplementation.trendLineBrushProperty, value);
		return value;
	}
	public Brush getTrendLineBrush() {
		return (Brush) this.getValue(ScatterBaseImplementation.trendLineBrushProperty);
	}
	public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
		
	}
}));
	public Brush setActualTrendLineBrush(Brush value) {
		setValue(ScatterBaseImplementation.actualTrendLineBrushProperty, value);
		return value;
	}
	public Brush getActualTrendLineBrush() {
		return (Brush) this.getValue(ScatterBaseImplementation.actualTrendLineBrushProperty);
	}
	/**
	 * The default thickness is 1.5 passed through DeviceUtils.toPixelUnits, and the conversion
	 * runs once when the class is loaded.
	 */
	public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, ScatterBaseImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
		
	}
}));
	public double setTrendLineThickness(double value) {
		setValue(ScatterBaseImplementation.trendLineThicknessProperty, value);
		return value;
	}
	public double getTrendLineThickness() {
		// Unboxes the stored Double, so a null value stored here would throw on read.
		return (Double) this.getValue(ScatterBaseImplementation.trendLineThicknessProperty);
	}
	public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", LineCapType.class, ScatterBaseImplementation.class, new PropertyMetadata(LineCapType.FLAT, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
		
	}
}));
	public LineCapType setTrendLineDashCap(LineCapType value) {
		setValue(ScatterBaseImplementation.trendLineDashCapProperty, value);
		return value;
	}
	public LineCapType getTrendLineDashCap() {
		return (LineCapType) this.getValue(ScatterBaseImplementation.trendLineDashCapProperty);
	}
	/**
	 * Unlike the others, this metadata gives only a callback and no default value.
	 */
	public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, ScatterBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
		
	}
}));
	public DoubleCollection setTrendLineDashArray(DoubleCollection value) {
		setValue(ScatterBaseImplementation.trendLineDashArrayProperty, value);
		return value;
	}
	public DoubleCollection getTrendLineDashArray() {
		return (DoubleCollection) this.getValue(ScatterBaseImplementation.trendLineDashArrayProperty);
	}
	/**
	 * Default period of 7; it is passed unchanged to the trend line manager's prepareLine on every
	 * prepareFrame.
	 */
	public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(7, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
		
	}
}));
	public int setTrendLinePeriod(int value) {
		setValue(ScatterBaseImplementation.trendLinePeriodProperty, value);
		return value;
	}
	public int getTrendLinePeriod() {
		return (Integer) this.getValue(ScatterBaseImplementation.trendLinePeriodProperty);
	}
	public static final String MarkerCollisionAvoidancePropertyName = "MarkerCollisionAvoidance";
	/**
	 * Default NONE; changing it re-renders the series and marks the thumbnail appearance as
	 * changed.
	 */
	public static DependencyProperty markerCollisionAvoidanceProperty = DependencyProperty.register(MarkerCollisionAvoidancePropertyName, CollisionAvoidanceType.class, ScatterBaseImplementation.class, new PropertyMetadata(CollisionAvoidanceType.NONE, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged(MarkerCollisionAvoidancePropertyName, e.getOldValue(), e.getNewValue());
		
	}
}));
	public CollisionAvoidanceType setMarkerCollisionAvoidance(CollisionAvoidanceType value) {
		setValue(ScatterBaseImplementation.markerCollisionAvoidanceProperty, value);
		return value;
	}
	public CollisionAvoidanceType getMarkerCollisionAvoidance() {
		return (CollisionAvoidanceType) this.getValue(ScatterBaseImplementation.markerCollisionAvoidanceProperty);
	}
	/**
	 * These two accessors hand the series' own axes to the error bar machinery through the
	 * ISupportsErrorBars contract.
	 */
	public AxisImplementation getGetErrorBarsXAxis() {
		return this.getXAxis();
	}
	public AxisImplementation getGetErrorBarsYAxis() {
		return this.getYAxis();
	}
	/**
	 * Default Z index of 1001 for the trend line.
	 */
	public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(1001, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
		
	}
}));
	public int setTrendLineZIndex(int value) {
		setValue(ScatterBaseImplementation.trendLineZIndexProperty, value);
		return value;
	}
	public int getTrendLineZIndex() {
		return (Integer) this.getValue(ScatterBaseImplementation.trendLineZIndexProperty);
	}
	public static final String MaximumMarkersPropertyName = "MaximumMarkers";
	/**
	 * Default 400. This single threshold decides whether points are cached per item in
	 * prepareFrame, whether prepLinePoints does any work, and whether renderSeriesOverride may
	 * animate.
	 */
	public static DependencyProperty maximumMarkersProperty = DependencyProperty.register(MaximumMarkersPropertyName, Integer.class, ScatterBaseImplementation.class, new PropertyMetadata(400, new PropertyChangedCallback() {
	@Override
	public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs e) {
		((ScatterBaseImplementation)obj).raisePropertyChanged(MaximumMarkersPropertyName, e.getOldValue(), e.getNewValue());
		
	}
}));
	public int setMaximumMarkers(int value) {
		setValue(ScatterBaseImplementation.maximumMarkersProperty, value);
		return value;
	}
	public int getMaximumMarkers() {
		return (Integer) this.getValue(ScatterBaseImplementation.maximumMarkersProperty);
	}
	/**
	 * After the base invalidation, each attached axis is re-rendered without animation; a missing
	 * axis is skipped.
	 */
	public void invalidateAxes() {
		super.invalidateAxes();

		if (null != this.getXAxis())
			getXAxis().renderAxis(false);
		if (null != this.getYAxis())
			getYAxis().renderAxis(false);
	}
	private static final String ErrorBarSettingsPropertyName = "ErrorBarSettings";

	/**
	 * When the settings change, propertyUpdatedOverride gives the new settings object a back
	 * reference to this series before re-rendering.
	 */
	public static DependencyProperty errorBarSettingsProperty = DependencyProperty.register(ErrorBarSettingsPropertyName, ScatterErrorBarSettings.class, ScatterBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
		@Override
		public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e) {
			ScatterBaseImplementation seriesImplementation = (ScatterBaseImplementation)o;
			seriesImplementation.raisePropertyChanged(ErrorBarSettingsPropertyName, e.getOldValue(), e.getNewValue());
		}
	}));
	public ScatterErrorBarSettings setErrorBarSettings(ScatterErrorBarSettings value)
	{
		setValue(ScatterBaseImplementation.errorBarSettingsProperty, value);
		return value;
	}
	public ScatterErrorBarSettings getErrorBarSettings()
	{
		return (ScatterErrorBarSettings)getValue(ScatterBaseImplementation.errorBarSettingsProperty);
	}

	/**
	 * The trend line manager sees every change first; if it reports that the change concerns it,
	 * the series is re-rendered and the thumbnail flagged, and the switch below still runs for the
	 * same name.
	 */
	protected void propertyUpdatedOverride(Object dp, String propertyName, Object oldValue, Object newValue) {
		super.propertyUpdatedOverride(dp, propertyName, oldValue, newValue);

		if (this.getScatterView().getTrendLineManager().propertyUpdated(dp, propertyName, oldValue, newValue)) {
			this.renderSeries(false);
			this.notifyThumbnailAppearanceChanged();
		}
		// A Java switch on a null String throws, so a null name is mapped to the empty string,
		// which matches no case.
		switch (propertyName == null ? "" : propertyName) {
		// The old source is released before the new one is used, so columns never stay registered
		// with a source that has been detached.
		case "FastItemsSource":
			{
				if (null != Caster.dynamicCast(oldValue, IFastItemsSource.class)) {
					IFastItemsSource s = (IFastItemsSource) oldValue;
					s.deregisterColumn(this.getXColumn());
					s.deregisterColumn(this.getYColumn());
					// Clearing both columns raises XColumn and YColumn changes, which reset the
					// trend line manager and update the axis ranges.
					this.setXColumn(null);
					this.setYColumn(null);
				}
				if (null != Caster.dynamicCast(newValue, IFastItemsSource.class)) {
					this.setXColumn(this.registerDoubleColumn(this.getXMemberPath()));
					this.setYColumn(this.registerDoubleColumn(this.getYMemberPath()));
				}
				// && binds tighter than ||, so this renders when either present axis reports false
				// from updateRange; if the Y axis returns false, the X axis updateRange is not
				// called at all.
				if ((null != this.getYAxis() && !this.getYAxis().updateRange() || null != this.getXAxis() && !this.getXAxis().updateRange()))
					this.renderSeries(false);
				break;
			}
		case "XAxis":
			{
				// The series moves its registration from the old axis to the new one, so an axis
				// only tracks series that currently use it.
				if (null != oldValue)
					((AxisImplementation) oldValue).deregisterSeries(this);
				if (null != newValue)
					((AxisImplementation) newValue).registerSeries(this);
				// It also renders when the axis has just been removed (new null, old non-null), so
				// a drawing made against the old axis does not stay on screen.
				if ((null != this.getXAxis() && !this.getXAxis().updateRange() || null == newValue && null != oldValue))
					this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			}
		case "YAxis":
			{
				if (null != oldValue)
					((AxisImplementation) oldValue).deregisterSeries(this);
				if (null != newValue)
					((AxisImplementation) newValue).registerSeries(this);
				if ((null != this.getYAxis() && !this.getYAxis().updateRange() || null == newValue && null != oldValue))
					this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			}
		case "XMemberPath":
			{
				// Without an items source there is nothing to register; the column is created
				// later, when FastItemsSource is set.
				if (null != this.getFastItemsSource()) {
					this.getFastItemsSource().deregisterColumn(this.getXColumn());
					this.setXColumn(this.registerDoubleColumn(this.getXMemberPath()));
				}
				break;
			}
		case "XColumn":
			{
				// The trend line is computed from column values, so its state is reset whenever
				// the column object is replaced.
				this.getScatterView().getTrendLineManager().reset();
				if (null != this.getXAxis() && !this.getXAxis().updateRange())
					this.renderSeries(false);
				break;
			}
		case "YMemberPath":
			{
				if (null != this.getFastItemsSource()) {
					this.getFastItemsSource().deregisterColumn(this.getYColumn());
					this.setYColumn(this.registerDoubleColumn(this.getYMemberPath()));
				}
				break;
			}
		case "YColumn":
			{
				this.getScatterView().getTrendLineManager().reset();
				if (null != this.getYAxis() && !this.getYAxis().updateRange())
					this.renderSeries(false);
				break;
			}
		// A constant and a literal label share one branch; both only need a fresh render and
		// thumbnail update.
		case MarkerCollisionAvoidancePropertyName:
		case "MaximumMarkers":
			{
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			}
		case "TransitionProgress":
			{
				// Fills transitionFrame with the state part-way between previousFrame and
				// currentFrame at the current progress.
				transitionFrame.interpolate((float)this.getTransitionProgress(), previousFrame, currentFrame);

				// The view rectangles are cached for the duration of this render, and the finally
				// block clears them even on the early return.
				this.cacheViewInfo();
				try {
					if (this.clearAndAbortIfInvalid(this.getView()))
						return;
					// Progress is rounded to five decimals, so values close to the end snap to the
					// exact target frame; for example, 0.999996 gives 99999.6, which rounds to
					// 100000 and then 1.0, so currentFrame is drawn, while 0.999994 gives 0.99999
					// and the interpolated frame is drawn.
					if (Math.round(this.getTransitionProgress() * 100000.0) / 100000.0 == 1.0)
						this.renderFrame(currentFrame, this.getScatterView());
					else
						this.renderFrame(transitionFrame, this.getScatterView());
				} finally {
					this.unCacheViewInfo();
				}
				break;
			}
		case "TrendLineBrush":
			{
				// The trend line brush depends on the series index, so the indexed property
				// refresh is what pushes the new brush to the view.
				this.updateIndexedProperties();
				break;
			}
		case ErrorBarSettingsPropertyName:
			{
				// A null settings object gets no back reference, but the series still re-renders,
				// which hides the bars in renderErrorBars.
				if (this.getErrorBarSettings() != null)
					this.getErrorBarSettings().setSeries(this);
				this.renderSeries(false);
				this.notifyThumbnailAppearanceChanged();
				break;
			}
		case "TrendLineType":
			{
				this.notifyThumbnailAppearanceChanged();
				
				break;
			}
		}
	}
	/**
	 * Accepts an axis only when its runtime type casts to NumericYAxisImplementation.
	 */
	public boolean canUseAsYAxis(Object s)
	{
		return null != Caster.dynamicCast(s, NumericYAxisImplementation.class);
	}
	public boolean canUseAsXAxis(Object s)
	{
		return null != Caster.dynamicCast(s, NumericXAxisImplementation.class);
	}
	/**
	 * Both rectangles are non-empty only between cacheViewInfo and unCacheViewInfo, that is,
	 * during one render pass.
	 */
	private Rect _cachedViewportRect;
	private Rect _cachedWindowRect;
	/**
	 * Resetting to empty makes getViewInfo go back to the live view values.
	 */
	private void unCacheViewInfo()
	{
		this._cachedViewportRect = Rect.getEmpty();
		this._cachedWindowRect = Rect.getEmpty();
	}
	/**
	 * Called while the fields are empty, so getViewInfo reads the live view values, which are then
	 * stored for the rest of the render pass.
	 */
	private void cacheViewInfo()
	{
		ByRefParam<Rect> ViewportRect = new ByRefParam<>(this._cachedViewportRect);
		ByRefParam<Rect> WindowRect = new ByRefParam<>(this._cachedWindowRect);
		this.getViewInfo(ViewportRect, WindowRect);
		this._cachedViewportRect = ViewportRect.value;
		this._cachedWindowRect = WindowRect.value;
	}
	/**
	 * Any action other than CHANGE, or a CHANGE with no member name, always needs a reaction. A
	 * CHANGE naming a member reacts only when the name is the X or Y path; for example, a change
	 * to "Label" while the paths are "Px" and "Py" is ignored.
	 */
	protected boolean mustReact(String memberName, FastItemsSourceEventAction action)
	{
		if (action != FastItemsSourceEventAction.CHANGE)
			return true;
		if (memberName == null)
			return true;
		return StringHelper.areEqual(this.getXMemberPath(), memberName) || StringHelper.areEqual(this.getYMemberPath(), memberName);
	}
	/**
	 * The trend line manager is told about the change before the ranges update. Both axes are
	 * always asked to update here, and an animated render follows when either reports false.
	 */
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int startIndex, int count, String members)
	{
		if (!this.mustReact(members, action))
			return;
		this.getScatterView().getTrendLineManager().dataUpdated(action, startIndex, count, members);
		boolean render = false;
		if (null != this.getXAxis() && !this.getXAxis().updateRange())
			render = true;
		if (null != this.getYAxis() && !this.getYAxis().updateRange())
			render = true;
		if (render)
			this.renderSeries(true);
	}
	/**
	 * Without a clipper, the points are copied straight into the frame.
	 */
	public void prepLinePoints(ScatterFrame frame)
	{
		this.prepLinePoints(frame, null);
	}
	/**
	 * Rebuilds the frame's point list from its line points in items-source order. When the shorter
	 * column holds more than MaximumMarkers items, nothing is done and the frame's existing points
	 * stay as they were.
	 */
	public void prepLinePoints(ScatterFrame frame, Clipper clipper)
	{
// A holder object, so the anonymous comparator below can read the source and write its scratch
// indexes.
class LinePointsState{
	public int index1;
	public int index2;
	public IFastItemsSource fastItemsSource;
}
		LinePointsState closure = new LinePointsState();
		if (Math.min((null != this.getXColumn() ? this.getXColumn().getCount() : 0), (null != this.getYColumn() ? this.getYColumn().getCount() : 0)) <= this.getMaximumMarkers()) {
			frame.getPoints().clear();
			List__1<OwnedPoint> ownedPoints = new List__1<OwnedPoint>(new TypeInfo(OwnedPoint.class));
			IEnumerator__1<OwnedPoint> linePoints = frame.getLinePoints().getValues().getEnumerator();
			while (linePoints.moveNext()) {
				ownedPoints.add(linePoints.getCurrent());
			}
			closure.fastItemsSource = this.getFastItemsSource();
			// Each comparison looks up the items' current positions in the source, so the list
			// follows data order rather than the order of the line point dictionary; an item not
			// found in the source has a smaller index than any found item and sorts first.
			ownedPoints.sort(new Func__3<OwnedPoint, OwnedPoint, Integer>(){
public Integer invoke(OwnedPoint lhs, OwnedPoint rhs)
{
	closure.index1 = closure.fastItemsSource.indexOf(lhs.getOwnerItem());
	closure.index2 = closure.fastItemsSource.indexOf(rhs.getOwnerItem());
	if (closure.index1 < closure.index2)
		return -1;
	if (closure.index1 > closure.index2)
		return 1;
	return 0;
}
});
			// With a clipper, output goes through it into the frame's point list instead of being
			// added directly.
			if (clipper != null)
				clipper.setTarget(frame.getPoints());
			IEnumerator__1<OwnedPoint> sortedPoints = ownedPoints.getEnumerator();
			while (sortedPoints.moveNext()) {
				OwnedPoint op = sortedPoints.getCurrent();
				// Points whose owner item is no longer in the source are dropped.
				if (closure.fastItemsSource.indexOf(op.getOwnerItem()) >= 0) {
					if (clipper != null)
						clipper.add(op.getPoint());
					else
						frame.getPoints().add(new Point(op.getPoint().getX(), op.getPoint().getY()));
				}
			}
		}
	}

	/**
	 * Reports the min and max of the column bound to the requested axis. For example, an X column
	 * holding 3, 9 and 5 gives a range of 3 to 9 for the X axis; any other axis, or a missing
	 * column, gives null.
	 */
	public AxisRange getRange(AxisImplementation axis) {
		if (axis != null && axis == this.getXAxis() && this.getXColumn() != null)
			return new AxisRange(this.getXColumn().getMinimum(), this.getXColumn().getMaximum());
		if (axis != null && axis == this.getYAxis() && this.getYColumn() != null)
			return new AxisRange(this.getYColumn().getMinimum(), this.getYColumn().getMaximum());
		return null;
	}
	/**
	 * Scales the item's values with a 0–1 window and viewport, then shifts the window so that an
	 * item near or past an edge ends up 10% of the window in from that edge. Returns whether the
	 * item was found in the source.
	 */
	public boolean scrollIntoView(Object item) {
		Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
		Rect windowSpace = this.getSeriesViewer() != null ? this.getSeriesViewer().getViewportRect(): Rect.getEmpty();
		Rect zeroOne = new Rect(0, 0, 1, 1);
		Rect pixels = this.getEffectiveViewportForUnitViewport(this.getView());
		ScalerParamsImplementation xSP = new ScalerParamsImplementation(zeroOne, zeroOne, this.getXAxis().getIsInverted(), pixels);
		ScalerParamsImplementation ySP = new ScalerParamsImplementation(zeroOne, zeroOne, this.getYAxis().getIsInverted(), pixels);
		int index = -1;
		// With an empty window or viewport the lookup is skipped, so index stays -1, the data
		// coordinates stay NaN and the window is left unchanged.
		if (!windowRect.getIsEmpty() && !windowSpace.getIsEmpty() && this.getFastItemsSource() != null)
			index = this.getFastItemsSource().indexOf(item);
		double dataX = Double.NaN;
		double dataY = Double.NaN;
		if (this.getXAxis() != null && this.getXColumn() != null && index >= 0 && index < this.getXColumn().getCount())
			dataX = this.getXAxis().getScaledValue(this.getXColumn().getItem(index), xSP);
		if (this.getYAxis() != null && this.getYColumn() != null && index >= 0 && index < this.getYColumn().getCount())
			dataY = this.getYAxis().getScaledValue(this.getYColumn().getItem(index), ySP);

		if (!Double.isNaN(dataX)) {
			// Near the left edge the new left becomes dataX minus 0.1 width. For example, with
			// left 0.5, width 0.2 and dataX 0.45, dataX becomes 0.53 and the left becomes 0.43,
			// which puts the item 0.02 inside the edge.
			if (dataX < windowRect.getLeft() + windowRect.getWidth() * .1) {
				dataX += windowRect.getWidth() * .4;
				windowRect.setX(dataX - windowRect.getWidth() * .5);
			}
			// Near the right edge the new left becomes dataX minus 0.9 width. For example, with
			// left 0.5, width 0.2 and dataX 0.75, the left becomes 0.57 and the right 0.77, so the
			// item sits 0.02 inside.
			if (dataX > windowRect.getRight() - windowRect.getWidth() * .1)
				windowRect.setX(dataX - windowRect.getWidth() * .4 - windowRect.getWidth() * .5);
		}
		// Same rule on the vertical axis, using the window's top and bottom.
		if (!Double.isNaN(dataY)) {
			if (dataY < windowRect.getTop() + windowRect.getHeight() * .1) {
				dataY += windowRect.getHeight() * .4;
				windowRect.setY(dataY - windowRect.getHeight() * .5);
			}
			if (dataY > windowRect.getBottom() - windowRect.getHeight() * .1)
				windowRect.setY(dataY - windowRect.getHeight() * .4 - windowRect.getHeight() * .5);
		}
		// The adjusted window is only passed to the sync link; without one, the view does not
		// scroll.
		if (this.getSyncLink() != null)
			this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
		return index >= 0;
	}
	/**
	 * A viewport or window change invalidates every pixel position, so the whole series is
	 * re-rendered without animation.
	 */
	protected void viewportRectChangedOverride(Rect viewportRect, Rect windowRect) {
		this.renderSeries(false);
	}
	protected void windowRectChangedOverride(Rect windowRect, Rect viewportRect) {
		this.renderSeries(false);
	}
	/**
	 * Builds the per-item map of raw column values and pixel points that prepareFrame produces
	 * when the data is small enough. It reads axes from the axis info cache, so that cache must be
	 * set first, as prepareFrame does.
	 */
	public void calculateCachedPoints(ScatterBaseView view, ScatterFrame frame, int length, Rect rcw, Rect rcvp) {
// Holder for values shared by the loop below.
class CachedPointsState{
	public Rect windowRect;
	public Rect viewportRect;
	public ScatterBaseView view;
	public Rect effectiveViewportRect;
	public Point columnValues;
	public Point p;
	public Object o;
}
		CachedPointsState closure = new CachedPointsState();

		int i;
		IFastItemsSource ds;
		ScalerParamsImplementation xSP;
		ScalerParamsImplementation ySP;
		closure.view = view;
		closure.windowRect = rcw;
		closure.viewportRect = rcvp;
		// The map's capacity is the number of points to be scanned.
		frame.setCachedPoints(new Dictionary__2<Object, OwnedPoint>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), length));
		closure.effectiveViewportRect = this.getEffectiveViewport(closure.view);
		ds = this.getFastItemsSource();
		xSP = new ScalerParamsImplementation(closure.windowRect, closure.viewportRect, this.getAxisInfoCache().getXAxisIsInverted(), closure.effectiveViewportRect);
		xSP.effectiveViewportRect = this.getEffectiveViewport(closure.view);
		ySP = new ScalerParamsImplementation(closure.windowRect, closure.viewportRect, this.getAxisInfoCache().getYAxisIsInverted(), closure.effectiveViewportRect);
		ySP.effectiveViewportRect = this.getEffectiveViewport(closure.view);
		for (i = 0; i < length; i++)
		{
			double columnX = this.getXColumn().getItem(i);
			double columnY = this.getYColumn().getItem(i);
			Point p = new Point(this.getAxisInfoCache().getXAxis().getScaledValue(columnX, xSP), this.getAxisInfoCache().getYAxis().getScaledValue(columnY, ySP));
			// Points that scale to infinity are skipped; NaN coordinates are not filtered here.
			if (Double.isInfinite(p.getX()) || Double.isInfinite(p.getY()))
				continue;
			closure.o = ds.getItem(i);
			// The source item is the key, so when the same item appears at several indexes only
			// its first occurrence is kept.
			if (!frame.getCachedPoints().containsKey(closure.o))
			{
				closure.columnValues = new Point(columnX, columnY);
				closure.p = new Point(p.getX(), p.getY());
				OwnedPoint ownP = new OwnedPoint();
				ownP.setOwnerItem(closure.o);
				ownP.setColumnValues(closure.columnValues);
				ownP.setPoint(closure.p);
				frame.getCachedPoints().add(closure.o, ownP);
			}
		}
	}
	/**
	 * Fills a frame with everything renderFrame needs: markers, clipped trend line points, and
	 * error bar centers and sizes. Both axes must already be set, because their inversion flags
	 * are read before the empty-data check.
	 */
	public void prepareFrame(ScatterFrame frame, ScatterBaseView view) {
class PrepareFrameState{
	public ScatterFrame frame;
	public Rect windowRect;
	public Rect viewportRect;
	public ScalerParamsImplementation xParams;
	public ScalerParamsImplementation yParams;
}
		PrepareFrameState closure = new PrepareFrameState();
		closure.frame = frame;
		// All six collections are cleared first, so returning early for empty data leaves an empty
		// frame rather than stale content.
		closure.frame.getMarkers().clear();
		closure.frame.getTrendLine().clear();
		closure.frame.getHorizontalErrorBars().clear();
		closure.frame.getVerticalErrorBars().clear();
		closure.frame.getHorizontalErrorBarWidths().clear();
		closure.frame.getVerticalErrorBarHeights().clear();
		// Only as many points as the shorter column holds are used; for example, 10 X values and 8
		// Y values give 8 points.
		int length = Math.min((null != this.getXColumn() ? this.getXColumn().getCount() : 0), (null != this.getYColumn() ? this.getYColumn().getCount() : 0));
		closure.windowRect = view.getWindowRect();
		closure.viewportRect = view.getViewport();
		Rect effView = this.getEffectiveViewport(view);
		closure.xParams = new ScalerParamsImplementation(closure.windowRect, closure.viewportRect, this.getXAxis().getIsInverted(), effView);
		closure.xParams.effectiveViewportRect = this.getEffectiveViewport(view);
		closure.yParams = new ScalerParamsImplementation(closure.windowRect, closure.viewportRect, this.getYAxis().getIsInverted(), effView);
		closure.yParams.effectiveViewportRect = this.getEffectiveViewport(view);
		if (length < 1)
		{
			return;
		}
		// The cache also records the items source, which getMarkerLocations later reads through
		// it.
		ScatterAxisInfoCache cache = new ScatterAxisInfoCache();
		cache.setXAxis(this.getXAxis());
		cache.setYAxis(this.getYAxis());
		cache.setXAxisIsInverted(this.getXAxis().getIsInverted());
		cache.setYAxisIsInverted(this.getYAxis().getIsInverted());
		cache.setFastItemsSource(this.getFastItemsSource());
		this.setAxisInfoCache(cache);
		// Per-item caching happens only when there are at most MaximumMarkers points.
		if (length <= this.getMaximumMarkers())
			this.calculateCachedPoints(view, closure.frame, length, closure.windowRect, closure.viewportRect);
		if (this.shouldDisplayMarkers())
			view.getMarkerManager().winnowMarkers(closure.frame.getMarkers(), this.getMaximumMarkers(), closure.windowRect, closure.viewportRect, this.getResolution());
		// Trend line points are clipped against the viewport as they are written into the frame.
		Clipper clipper = new Clipper(closure.viewportRect, false);
		clipper.setTarget(closure.frame.getTrendLine());
		Rect center = this.getContentViewport(view);
		// The visible X data range is recovered by unscaling the content viewport's left and right
		// pixel edges; it bounds where the trend line is evaluated.
		double minimum = this.getXAxis().getUnscaledValue(center.getLeft(), closure.xParams);
		double maximum = this.getXAxis().getUnscaledValue(center.getRight(), closure.xParams);
		TrendResolutionParams trp = new TrendResolutionParams();
		trp.setResolution(this.getResolution());
		trp.setViewport(closure.viewportRect);
		trp.setWindow(closure.windowRect);
		// The two scaling functions capture the scaler parameters built above, so the trend line
		// uses the same mapping as the markers.
		view.getTrendLineManager().prepareLine(closure.frame.getTrendLine(), this.getTrendLineType(), this.getXColumn(), this.getYColumn(), this.getTrendLinePeriod(), new Func__2<Double, Double>(){
public Double invoke(Double x)
{
	return ScatterBaseImplementation.this.getXAxis().getScaledValue(x, closure.xParams);
}
}, new Func__2<Double, Double>(){
public Double invoke(Double y)
{
	return ScatterBaseImplementation.this.getYAxis().getScaledValue(y, closure.yParams);
}
}, trp, clipper, minimum, maximum);
		// Error bars are prepared last because they iterate the markers that were just winnowed
		// into the frame.
		this.prepareErrorBars(closure.frame, view);
	}
	/**
	 * Base clearing runs first, then the scatter view clears its own visuals.
	 */
	public void clearRendering(boolean viewportChanged, SeriesView view)
	{
		super.clearRendering(viewportChanged, view);
		((ScatterBaseView)(Object)view).clearRendering(viewportChanged);
	}
	/**
	 * Draws a prepared frame. It rebuilds the axis info cache from the current axes, draws the
	 * markers, rasterizes the trend line into the view's polyline and finally draws the error
	 * bars.
	 */
	public void renderFrame(ScatterFrame frame, ScatterBaseView view) {
class RenderFrameState{
	public ScatterBaseView view;
	public Rect viewportRect;
}
		RenderFrameState closure = new RenderFrameState();
		closure.view = view;
		closure.viewportRect = closure.view.getViewport();
		ScatterAxisInfoCache cache = new ScatterAxisInfoCache();
		cache.setXAxis(this.getXAxis());
		cache.setYAxis(this.getYAxis());
		cache.setXAxisIsInverted(this.getXAxis().getIsInverted());
		cache.setYAxisIsInverted(this.getYAxis().getIsInverted());
		this.setAxisInfoCache(cache);
		// Marker visuals are produced only when markers should show, but renderMarkers is called
		// either way.
		if (this.shouldDisplayMarkers())
			closure.view.getMarkerManager().render(frame.getMarkers(), this.getUseLightweightMarkers());
		closure.view.renderMarkers();
		// The clipper takes NaN in place of two bounds and the viewport's bottom and top for the
		// others, and it writes into the view's trend polyline.
		Clipper c = new Clipper(Double.NaN, closure.viewportRect.getBottom(), Double.NaN, closure.viewportRect.getTop(), false);
		c.setTarget(closure.view.getTrendLineManager().getTrendPolyline().getPoints());
		closure.view.getTrendLineManager().rasterizeTrendLine(frame.getTrendLine(), c);
		this.renderErrorBars(frame, closure.view);
	}
	/**
	 * Computes, for every marker in the frame, the center and size of its horizontal and vertical
	 * error bars and stores them per item. Without error bar settings, the frame's error bar
	 * collections stay as prepareFrame cleared them.
	 */
	public void prepareErrorBars(ScatterFrame frame, ScatterBaseView view)
	{
class ErrorBarsState{
	public ErrorBarsHelper errorBarsHelper;
	public IErrorBarCalculator horizontalCalculator;
	public IErrorBarCalculator verticalCalculator;
	public double errorBarPositionX;
	public double errorBarPositionY;
	public double errorBarWidth;
	public double errorBarHeight;
	public double unscaledValue;
	public double unscaledValue1;
	public double value;
	public NumericAxisBaseImplementation targetAxis;
	public NumericAxisBaseImplementation refAxis;
	public NumericAxisBaseImplementation targetAxis1;
	public NumericAxisBaseImplementation refAxis1;
	public double value1;
}

		// Values of independent calculators are calculated once up front;
		// values that depend on each point are calculated per marker below.
		ErrorBarsState closure = new ErrorBarsState();
		closure.errorBarsHelper = new ErrorBarsHelper(this, view);

		if (this.getErrorBarSettings() == null)
			return;
		closure.horizontalCalculator = this.getErrorBarSettings().getHorizontalCalculator();
		closure.verticalCalculator = this.getErrorBarSettings().getVerticalCalculator();
		closure.errorBarPositionX = 0;
		closure.errorBarPositionY = 0;
		closure.errorBarWidth = 0;
		closure.errorBarHeight = 0;
		// cache the horizontal error bar data
		if (closure.horizontalCalculator != null && closure.errorBarsHelper.isCalculatorIndependent(closure.horizontalCalculator)) {
			ByRefParam<Double> tempRef_errorBarPositionX = new ByRefParam<>(closure.errorBarPositionX);
			closure.errorBarsHelper.calculateIndependentErrorBarPosition(closure.horizontalCalculator, tempRef_errorBarPositionX);
			closure.errorBarPositionX = tempRef_errorBarPositionX.value;
			AxisImplementation tempVar = this.getAxisInfoCache().getXAxis();
			// The X axis is used only if it is a NumericAxisBaseImplementation; otherwise null is
			// passed as the related axis.
			NumericAxisBaseImplementation relatedAxis = tempVar instanceof NumericAxisBaseImplementation ? (NumericAxisBaseImplementation)tempVar : null;
			ByRefParam<Double> tempRef_errorBarWidth = new ByRefParam<>(closure.errorBarWidth);
			closure.errorBarsHelper.calculateIndependentErrorBarSize(closure.horizontalCalculator, relatedAxis, tempRef_errorBarWidth);
			closure.errorBarWidth = tempRef_errorBarWidth.value;
		}
		// cache the vertical error bar data
		if (closure.verticalCalculator != null && closure.errorBarsHelper.isCalculatorIndependent(closure.verticalCalculator)) {
			ByRefParam<Double> tempRef_errorBarPositionY = new ByRefParam<>(closure.errorBarPositionY);
			closure.errorBarsHelper.calculateIndependentErrorBarPosition(closure.verticalCalculator, tempRef_errorBarPositionY);
			closure.errorBarPositionY = tempRef_errorBarPositionY.value;
			NumericYAxisImplementation relatedAxis = this.getAxisInfoCache().getYAxis();
			ByRefParam<Double> tempRef_errorBarHeight = new ByRefParam<>(closure.errorBarHeight);
			closure.errorBarsHelper.calculateIndependentErrorBarSize(closure.verticalCalculator, relatedAxis, tempRef_errorBarHeight);
			closure.errorBarHeight = tempRef_errorBarHeight.value;
		}
		// Sizes start at the independent values computed above. For other calculator types, the
		// width or height carries over from the previous marker into the next calculation.
		IEnumerator__1<Object> markerKeys = frame.getMarkers().getKeys().getEnumerator();
		while (markerKeys.moveNext()) {
			Object item = markerKeys.getCurrent();
			OwnedPoint point = frame.getMarkers().getItem(item);
			// Cache the horizontal error bar values
			if (closure.horizontalCalculator != null) {
				// For a percentage calculator, the reference setting chooses whether the marker's
				// X or Y pixel coordinate, and the matching axis, is the base of the size; the
				// target axis is always X for horizontal bars.
				if (closure.horizontalCalculator.getCalculatorType() == ErrorBarCalculatorType.PERCENTAGE) {
					closure.value = 0;
					closure.refAxis = null;
					closure.targetAxis = null;
					closure.targetAxis = this.getAxisInfoCache().getXAxis();
					if (this.getErrorBarSettings().getHorizontalCalculatorReference() == ErrorBarCalculatorReference.X) {
						closure.value = point.getPoint().getX();
						closure.refAxis = this.getAxisInfoCache().getXAxis();
					}
					else {
						closure.value = point.getPoint().getY();
						closure.refAxis = this.getAxisInfoCache().getYAxis();
					}
					ByRefParam<Double> tempRef_errorBarWidth2 = new ByRefParam<>(closure.errorBarWidth);
					closure.errorBarsHelper.calculateDependentErrorBarSize(closure.value, closure.horizontalCalculator, closure.refAxis, closure.targetAxis, tempRef_errorBarWidth2);
					closure.errorBarWidth = tempRef_errorBarWidth2.value;
				}
				else if (closure.horizontalCalculator.getCalculatorType() == ErrorBarCalculatorType.DATA) {
					IFastItemColumn__1<Double> valueColumn = closure.horizontalCalculator.getItemColumn();
					int valueIndex = this.getFastItemsSource().indexOf(item);
					// A missing data column, or an index past its end, gives a NaN width, and
					// renderErrorBarsHorizontal then draws nothing for that item.
					if (valueColumn != null && valueIndex < valueColumn.getCount()) {
						closure.unscaledValue = valueColumn.getItem(this.getFastItemsSource().indexOf(item));
						AxisImplementation tempVar2 = this.getAxisInfoCache().getXAxis();
						NumericAxisBaseImplementation tempVar3 = tempVar2 instanceof NumericAxisBaseImplementation ? (NumericAxisBaseImplementation)tempVar2 : null;
						ByRefParam<Double> tempRef_errorBarWidth3 = new ByRefParam<>(closure.errorBarWidth);
						closure.errorBarsHelper.calculateErrorBarSize(closure.unscaledValue, tempVar3, tempRef_errorBarWidth3);
						closure.errorBarWidth = tempRef_errorBarWidth3.value;
					}
					else
						closure.errorBarWidth = Double.NaN;
				}
				// The center is computed from the marker's point and the independent position
				// found once above, and it is stored under the same item key as the marker.
				OwnedPoint newPoint = new OwnedPoint();
				newPoint.setPoint(closure.errorBarsHelper.calculateErrorBarCenterHorizontal(closure.horizontalCalculator, this.getAxisInfoCache().getXAxis(), point.getPoint(), closure.errorBarPositionX));
				newPoint.setOwnerItem(point.getOwnerItem());

				frame.getHorizontalErrorBars().add(item, newPoint);
				frame.getHorizontalErrorBarWidths().add(item, closure.errorBarWidth);
			}
			// Cache the vertical error bar values
			if (closure.verticalCalculator != null) {
				// Same choice as the horizontal case, but the target axis is always the Y axis.
				if (closure.verticalCalculator.getCalculatorType() == ErrorBarCalculatorType.PERCENTAGE) {
					closure.value1 = 0;
					closure.refAxis1 = null;
					closure.targetAxis1 = null;
					closure.targetAxis1 = this.getAxisInfoCache().getYAxis();
					if (this.getErrorBarSettings().getVerticalCalculatorReference() == ErrorBarCalculatorReference.X) {
						closure.value1 = point.getPoint().getX();
						closure.refAxis1 = this.getAxisInfoCache().getXAxis();
					}
					else {
						closure.value1 = point.getPoint().getY();
						closure.refAxis1 = this.getAxisInfoCache().getYAxis();
					}
					ByRefParam<Double> tempRef_errorBarHeight2 = new ByRefParam<>(closure.errorBarHeight);
					closure.errorBarsHelper.calculateDependentErrorBarSize(closure.value1, closure.verticalCalculator, closure.refAxis1, closure.targetAxis1, tempRef_errorBarHeight2);
					closure.errorBarHeight = tempRef_errorBarHeight2.value;
				}
				else if (closure.verticalCalculator.getCalculatorType() == ErrorBarCalculatorType.DATA) {
					// A missing column, or an index out of range, gives NaN, and that item's
					// vertical bar is skipped when drawing.
					IFastItemColumn__1<Double> valueColumn = closure.verticalCalculator.getItemColumn();
					int valueIndex = this.getFastItemsSource().indexOf(item);
					if (valueColumn != null && valueIndex < valueColumn.getCount()) {
						closure.unscaledValue1 = valueColumn.getItem(this.getFastItemsSource().indexOf(item));
						NumericYAxisImplementation tempVar4 = this.getAxisInfoCache().getYAxis();
						ByRefParam<Double> tempRef_errorBarHeight3 = new ByRefParam<>(closure.errorBarHeight);
						closure.errorBarsHelper.calculateErrorBarSize(closure.unscaledValue1, tempVar4, tempRef_errorBarHeight3);
						closure.errorBarHeight = tempRef_errorBarHeight3.value;
					}
					else
						closure.errorBarHeight = Double.NaN;
				}
				OwnedPoint newPoint = new OwnedPoint();
				newPoint.setPoint(closure.errorBarsHelper.calculateErrorBarCenterVertical(closure.verticalCalculator, this.getAxisInfoCache().getYAxis(), point.getPoint(), closure.errorBarPositionY));
				newPoint.setOwnerItem(point.getOwnerItem());
				frame.getVerticalErrorBars().add(item, newPoint);
				frame.getVerticalErrorBarHeights().add(item, closure.errorBarHeight);
			}
		}

	}
	/**
	 * Without a surface or without settings the view hides its error bars; otherwise both
	 * directions are rebuilt, horizontal first.
	 */
	public void renderErrorBars(ScatterFrame frame, ScatterBaseView view)
	{
		if (!view.hasSurface() || this.getErrorBarSettings() == null) {
			view.hideErrorBars();
			return;
		}

		this.renderErrorBarsHorizontal(frame, view);
		this.renderErrorBarsVertical(frame, view);
	}

	/**
	 * Walks the frame's marker keys and turns each stored width into path segments. The geometry
	 * is handed to the view even when it is empty, so earlier bars are replaced.
	 */
	private void renderErrorBarsHorizontal(ScatterFrame frame, ScatterBaseView view)
	{
		view.attachHorizontalErrorBars();
		ErrorBarsHelper errorBarsHelper = new ErrorBarsHelper(this, view);
		PathGeometry errorBarsHorizontalData = new PathGeometry();
		IErrorBarCalculator horizontalCalculator = this.getErrorBarSettings().getHorizontalCalculator();
		if (horizontalCalculator != null) {
			IEnumerator__1<Object> markerKeys = frame.getMarkers().getKeys().getEnumerator();
			while (markerKeys.moveNext()) {
				Object item = markerKeys.getCurrent();
				// Items with no stored width, or with a NaN width, add no segments.
				if (horizontalCalculator != null && frame.getHorizontalErrorBarWidths().containsKey(item)) {
					double errorBarWidth = frame.getHorizontalErrorBarWidths().getItem(item);
					if (!Double.isNaN(errorBarWidth)) {
						Point errorBarCenter = frame.getHorizontalErrorBars().getItem(item).getPoint();
						// The enable setting picks the sides: BOTH adds both segments, POSITIVE or
						// NEGATIVE adds one, and any other value adds none.
						if (this.getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.BOTH
							|| this.getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.POSITIVE)
							// draw the positive error bar
							errorBarsHelper.addErrorBarHorizontal(errorBarsHorizontalData, errorBarCenter, errorBarWidth, true);
						if (this.getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.BOTH
							|| this.getErrorBarSettings().getEnableErrorBarsHorizontal() == EnableErrorBars.NEGATIVE)
							// draw the negative error bar
							errorBarsHelper.addErrorBarHorizontal(errorBarsHorizontalData, errorBarCenter, errorBarWidth, false);
					}
				}
			}
		}

		view.provideHorizontalErrorBarGeometry(errorBarsHorizontalData);
	}
	/**
	 * Same as the horizontal pass, using the stored heights and the vertical enable setting.
	 */
	private void renderErrorBarsVertical(ScatterFrame frame, ScatterBaseView view)
	{
		view.attachVerticalErrorBars();
		ErrorBarsHelper errorBarsHelper = new ErrorBarsHelper(this, view);
		PathGeometry errorBarsVerticalData = new PathGeometry();
		IErrorBarCalculator verticalCalculator = this.getErrorBarSettings().getVerticalCalculator();
		if (verticalCalculator != null) {
			// same as for the Horizontal error bars.
			IEnumerator__1<Object> markerKeys = frame.getMarkers().getKeys().getEnumerator();
			while (markerKeys.moveNext()) {
				Object item = markerKeys.getCurrent();
				if (verticalCalculator != null && frame.getVerticalErrorBarHeights().containsKey(item)) {
					double errorBarHeight = frame.getVerticalErrorBarHeights().getItem(item);
					if (!Double.isNaN(errorBarHeight)) {
						Point errorBarCenter = frame.getVerticalErrorBars().getItem(item).getPoint();
						if (this.getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.BOTH
							|| this.getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.POSITIVE)
							errorBarsHelper.addErrorBarVertical(errorBarsVerticalData, errorBarCenter, errorBarHeight, true);
						if (this.getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.BOTH
							|| this.getErrorBarSettings().getEnableErrorBarsVertical() == EnableErrorBars.NEGATIVE)
							errorBarsHelper.addErrorBarVertical(errorBarsVerticalData, errorBarCenter, errorBarHeight, false);
					}
				}
			}
		}
		view.provideVerticalErrorBarGeometry(errorBarsVerticalData);
	}

	/**
	 * Rendering goes ahead only when the base checks pass, both rectangles are non-empty, both
	 * axes are attached to a viewer, both columns are non-empty and as long as the items source,
	 * and each axis has a non-zero span; an axis whose actual minimum and maximum are both 5, for
	 * example, blocks rendering.
	 */
	public boolean validateSeries(Rect viewportRect, Rect windowRect, SeriesView view) {
		return super.validateSeries(viewportRect, windowRect, view)
				&& !windowRect.getIsEmpty()
				&& !viewportRect.getIsEmpty()
				&& null != this.getXAxis()
				&& null != this.getYAxis()
				&& null != this.getXAxis().getSeriesViewer()
				&& null != this.getYAxis().getSeriesViewer()
				&& null != this.getXColumn()
				&& null != this.getYColumn()
				&& this.getXColumn().getCount() != 0
				&& this.getYColumn().getCount() != 0
				&& this.getFastItemsSource() != null
				&& this.getFastItemsSource().getCount() == this.getXColumn().getCount()
				&& this.getFastItemsSource().getCount() == this.getYColumn().getCount()
				&& this.getXAxis().getSeriesViewer() != null
				&& this.getYAxis().getSeriesViewer() != null
				&& this.getXAxis().getActualMinimumValue() != this.getXAxis().getActualMaximumValue()
				&& this.getYAxis().getActualMinimumValue() != this.getYAxis().getActualMaximumValue();
	}
	/**
	 * Inside a render pass, the rectangles captured by cacheViewInfo are returned; otherwise the
	 * view's current viewport and window are read. Both rectangles must be non-empty for the
	 * cached pair to be used.
	 */
	public void getViewInfo(ByRefParam<Rect> viewport, ByRefParam<Rect> window) {
		if (!this._cachedViewportRect.getIsEmpty() && !this._cachedWindowRect.getIsEmpty()) {
			viewport.value = this._cachedViewportRect;
			window.value = this._cachedWindowRect;
			return;
		}
		viewport.value = this.getView().getViewport();
		window.value = this.getView().getWindowRect();
	}
	/**
	 * The main render entry point. It caches the view rectangles for the whole pass and clears
	 * them in finally, including on the early return for invalid state.
	 */
	public void renderSeriesOverride(boolean shouldAnimate) {
		this.cacheViewInfo();
		try {
			if (this.clearAndAbortIfInvalid(this.getView()))
				return;
			// Animation is turned off when the source holds more than MaximumMarkers items.
			if (this.getFastItemsSource() != null && this.getFastItemsSource().getCount() > this.getMaximumMarkers())
				shouldAnimate = false;

			if (this.shouldAnimate(shouldAnimate) && !this.getSkipPrepare()) {
				// Frames are rotated, not allocated. If an animation is running, the last
				// interpolated frame becomes the new start, so motion continues from what is on
				// screen. Otherwise the old current frame becomes the start, and the old previous
				// frame is reused as the new target that prepareFrame fills.
				ScatterFrame f = this.previousFrame;
				if (this.animationActive()) {
					if (this.getAnimator().getNeedsFlush())
						this.getAnimator().flush();
					this.previousFrame = this.transitionFrame;
					this.transitionFrame = f;
				} else {
					this.previousFrame = this.currentFrame;
					this.currentFrame = f;
				}
				this.prepareFrame(currentFrame, this.getScatterView());
				this.startAnimation();
			} else {
				// When preparation is skipped, the existing contents of currentFrame are drawn
				// again.
				if (!this.getSkipPrepare()) {
					this.prepareFrame(currentFrame, this.getScatterView());
				}
				this.renderFrame(currentFrame, this.getScatterView());
			}
		} finally {
			this.unCacheViewInfo();
		}
	}
	/**
	 * Trend line brush handling is skipped while the series has a negative index.
	 */
	protected void updateIndexedProperties()
	{
		super.updateIndexedProperties();
		if (this.getIndex() < 0)
			return;
		this.getScatterView().updateTrendlineBrush();
	}
	private ScatterFrame _thumbnailFrame;
	public ScatterFrame setThumbnailFrame(ScatterFrame value) {
		_thumbnailFrame = value;
		return value;
	}
	public ScatterFrame getThumbnailFrame() {
		return _thumbnailFrame;
	}
	/**
	 * A clean thumbnail only re-preps the surface. A dirty one is validated against the thumbnail
	 * view, prepared into a fresh frame unless skipping is requested, rendered, and then marked
	 * clean.
	 */
	public void renderThumbnail(Rect resolution, RenderSurface surface) {
		super.renderThumbnail(resolution, surface);
		if (!this.getThumbnailDirty()) {
			this.getView().prepSurface(surface);
			return;
		}
		this.getView().prepSurface(surface);

		if (this.clearAndAbortIfInvalid(this.getThumbnailView()))
			return;

		ScatterBaseView view = Caster.dynamicCast(this.getThumbnailView(), ScatterBaseView.class);
		if (!this.getSkipThumbnailPrepare()) {

			this.setThumbnailFrame(new ScatterFrame());
			this.prepareFrame(this.getThumbnailFrame(), view);
		}
		// The skip request applies to one thumbnail render only and is reset here.
		this.setSkipThumbnailPrepare(false);
		this.renderFrame(this.getThumbnailFrame(), view);
		this.setThumbnailDirty(false);
	}
	/**
	 * Created on first use and then reused, so every alternate view render overwrites the same
	 * frame.
	 */
	private ScatterFrame _alternateFrame;
	private ScatterFrame setAlternateFrame(ScatterFrame value) {
		_alternateFrame = value;
		return value;
	}
	private ScatterFrame getAlternateFrame() {
		return _alternateFrame;
	}
	/**
	 * Looks up the named alternate view, preps its surface, validates it, then always prepares and
	 * renders into the shared alternate frame.
	 */
	public void renderAlternateView(Rect resolution, Rect viewport, RenderSurface surface, String viewName, double progress) {
		super.renderAlternateView(resolution, viewport, surface, viewName, progress);

		SeriesView view = this.getAlternateViews().getItem(viewName);

		ScatterBaseView view2 = (ScatterBaseView)(Object)view;

		view.prepAltSurface(surface);
		if (this.clearAndAbortIfInvalid(view2))
			return;
		if (this.getAlternateFrame() == null)
			this.setAlternateFrame(new ScatterFrame());
		this.prepareFrame(this.getAlternateFrame(), view2);
		this.renderFrame(this.getAlternateFrame(), view2);
	}
	/**
	 * Removes from the marker pool every active item that no longer has a marker. The keys are
	 * collected into a list first, so the pool is not changed while its active keys are being
	 * enumerated.
	 */
	public void removeUnusedMarkers(IDictionary__2<Object, OwnedPoint> markers, HashPool__2<Object, Marker> markerPool) {
		List__1 active = new List__1(new TypeInfo(Object.class));
		IEnumerator__1<Object> activeKeys = markerPool.getActiveKeys().getEnumerator();
		while (activeKeys.moveNext()) {
			Object activeItem = activeKeys.getCurrent();
			if (!markers.containsKey(activeItem))
				active.addObject(activeItem);
		}
		IEnumerator__1 unused = active.getEnumerator();
		while (unused.moveNext())
			markerPool.remove(unused.getCurrent());
	}
	/**
	 * Returns one pixel location per source item: points inside the visible data range are scaled,
	 * and points outside are NaN. The array passed in is reused when its length matches the source
	 * count and replaced otherwise. It reads the items source from the axis info cache, so
	 * prepareFrame must have set it.
	 */
	public Point[] getMarkerLocations(ScatterBaseView view, HashPool__2<Object, Marker> markerPool, Point[] locationCache, Rect windowRect, Rect viewportRect) {

class MarkerLocationsState{
	public ScatterBaseView view;
	public Rect windowRect;
	public Rect viewportRect;
	public Rect effectiveViewportRect;
}
		MarkerLocationsState closure = new MarkerLocationsState();
		double minX;
		double maxX;
		double minY;
		double maxY;
		ScatterAxisInfoCache c;
		closure.view = view;
		closure.windowRect = windowRect;
		closure.viewportRect = viewportRect;
		if (locationCache == null || locationCache.length != this.getAxisInfoCache().getFastItemsSource().getCount()) {
			locationCache = new Point[this.getAxisInfoCache().getFastItemsSource().getCount()];
			for (int i = 0; i < this.getAxisInfoCache().getFastItemsSource().getCount(); i++)
				locationCache[i] = new Point();
		}
		closure.effectiveViewportRect = this.getEffectiveViewport(closure.view);
		ScalerParamsImplementation xParams = new ScalerParamsImplementation(closure.windowRect, closure.viewportRect, this.getXAxis().getIsInverted(), closure.effectiveViewportRect);
		xParams.effectiveViewportRect = this.getEffectiveViewport(closure.view);
		ScalerParamsImplementation yParams = new ScalerParamsImplementation(closure.windowRect, closure.viewportRect, this.getYAxis().getIsInverted(), closure.effectiveViewportRect);
		yParams.effectiveViewportRect = this.getEffectiveViewport(closure.view);
		Rect contentViewport = this.getContentViewport(closure.view);
		// The visible data bounds come from unscaling the content viewport's edges; Y uses bottom
		// for the minimum and top for the maximum.
		minX = this.getAxisInfoCache().getXAxis().getUnscaledValue(contentViewport.getLeft(), xParams);
		maxX = this.getAxisInfoCache().getXAxis().getUnscaledValue(contentViewport.getRight(), xParams);
		minY = this.getAxisInfoCache().getYAxis().getUnscaledValue(contentViewport.getBottom(), yParams);
		maxY = this.getAxisInfoCache().getYAxis().getUnscaledValue(contentViewport.getTop(), yParams);
		// An inverted axis unscales its left edge to the larger value, so the bounds are swapped
		// to keep min at most max; for example, 100 and 0 become 0 and 100.
		if (this.getAxisInfoCache().getXAxisIsInverted()) {
			double tempDouble = minX;
			minX = maxX;
			maxX = tempDouble;
		}
		if (this.getAxisInfoCache().getYAxisIsInverted()) {
			double tempDouble2 = minY;
			minY = maxY;
			maxY = tempDouble2;
		}
		c = this.getAxisInfoCache();
		NumericXAxisImplementation Xaxis = c.getXAxis();
		NumericYAxisImplementation Yaxis = c.getYAxis();

		IFastItemColumn__1<Double> xCol = this.getXColumn();
		IFastItemColumn__1<Double> yCol = this.getYColumn();
		for (int i = 0; i < this.getAxisInfoCache().getFastItemsSource().getCount(); i++)
		{
			double dataX = xCol.getItem(i);
			double dataY = yCol.getItem(i);
			// The range test includes both ends, so a point exactly on a bound is still located.
			if (dataX >= minX && dataX <= maxX && dataY >= minY && dataY <= maxY)
			{
				locationCache[i].setX(Xaxis.getScaledValue(dataX, xParams));
				locationCache[i].setY(Yaxis.getScaledValue(dataY, yParams));
			} else {
				locationCache[i].setX(Double.NaN);
				locationCache[i].setY(Double.NaN);
			}

		}
		return locationCache;
	}
	/**
	 * Maps each active pool key to its index in the items source, in the pool's enumeration order.
	 * The cache array is reallocated only when its length differs from the active count.
	 */
	public int[] getActiveIndexes(HashPool__2<Object, Marker> markerPool, int[] activeIndexCache) {
		int index = 0;
		if (activeIndexCache == null || activeIndexCache.length != markerPool.getActiveCount()) {
			activeIndexCache = new int[markerPool.getActiveCount()];
		}
		IFastItemsSource ds = this.getFastItemsSource();
		IEnumerator__1<Object> activeKeys = markerPool.getActiveKeys().getEnumerator();
		while (activeKeys.moveNext()) {
			activeIndexCache[index] = ds.indexOf(activeKeys.getCurrent());
			index++;
		}
		return activeIndexCache;
	}
	/**
	 * Adds the view's trend polyline, tagged "Trend", after the shapes exported by the base class.
	 */
	protected void exportVisualDataOverride(SeriesVisualData svd)
	{
		super.exportVisualDataOverride(svd);
		PolyLineVisualData trend = new PolyLineVisualData("trendLine", this.getScatterView().getTrendLineManager().getTrendPolyline());
		trend.getTags().add("Trend");
		svd.getShapes().add(trend);
	}
	/**
	 * Always true for this series family.
	 */
	public boolean getIsScatter()
	{
		return true;
	}
	public Object getItem(Point p)
	{
		// Can't implement for scatter charts since you can't tell which item is under the cursor from
		// the values of its columns.
		return null;
	}
	public int getItemIndex(Point p)
	{
		// Can't implement for scatter charts since you can't tell the index of which item is under the cursor
		// from the values of its columns.
		return -1;
	}
}
