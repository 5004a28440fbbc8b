/*
 * Drives a horizontal bar series: the y axis supplies categories, and the x axis is the numeric
 * value axis along which each bar extends. The constructor pairs a BarFramePreparer with the bar
 * view's bucket calculator. renderFrame turns each prepared bucket into a pooled Rectangle on the
 * BarSeriesView, applying corner radii and optional per-item style overrides. Data and property
 * change handlers recalculate buckets and re-render, mostly only when the x axis range update
 * returns false. getMode2Index gives this series a slot by counting the earlier MODE2 bar series
 * that share its y axis.
 */
package com.lorvotor.controls;

/** 
 * @hidden 
 */
class BarSeriesImplementation extends VerticalAnchoredCategorySeriesImplementation implements IIsCategoryBased,
        IBarSeries {
    
    // #region internal
    /** 
     * @hidden 
     */
    @Override
	protected SeriesView createView() {
        // The returned view builds the rectangle pool that renderFrame fills; onViewCreated then
        // stores it so getBarView can hand it out typed.
        return new BarSeriesView(this);
    }
    
    // #endregion
    
    // #region TransitionInModeNaturalValue
    
    @Override
    protected CategoryTransitionInMode getDefaultTransitionInMode() {
        return CategoryTransitionInMode.FROM_ZERO;
    }
    
    // #endregion
    
    // #region View
    /** 
     * @hidden 
     */
    @Override
	public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        // The cast relies on createView, which only ever produces a BarSeriesView for this series.
        setBarView((BarSeriesView) view);
    }

    private BarSeriesView _barView;
    /**
     * Like the other setters here, this returns the value it stored.
     */
    public BarSeriesView setBarView(BarSeriesView value) {
        _barView = value;
        return value;
    }
    
    public BarSeriesView getBarView() {
        return _barView;
    }
    
    // #endregion
    
    // .ctor
    public BarSeriesImplementation() {
        
        setDefaultStyleKey(BarSeriesImplementation.class);
        // The same instance is passed in three collaborator positions. getBarView() must already
        // be non-null here, because its bucket calculator is read at once, so the view has to be
        // stored through onViewCreated before this line runs.
        setFramePreparer(new BarFramePreparer(this, getBarView(), this, this, getBarView().getBucketCalculator()));
    }

    /** 
     * @hidden 
     */
    @Override
	public CategoryFramePreparer getFramePreparer(CategorySeriesView view) {
        // Ignores the view argument and returns the single preparer built in the constructor, so
        // every view of this series shares it.
        return getFramePreparer();
    }


    /** 
     * @hidden 
     */
    @Override
	public void onApplyTemplate() {
        super.onApplyTemplate();
    }

    
    // #region DependencyProperties
    
    // #region RadiusX
    
    /** Radius of the x-axis corner ellipse. */
    public static final String RadiusXPropertyName = "RadiusX";
    
    /** Identifies the RadiusX dependency property.
     *  @see getRadiusX
     *  @see setRadiusX
     */
    public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, BarSeriesImplementation.class, new PropertyMetadata(2d, new PropertyChangedCallback() {
        
        @Override
        public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args) {
            // The default radius is 2. This callback only relays the old and new values through
            // raisePropertyChanged; renderFrame reads the current radius on its next pass.
            BarSeriesImplementation barSeries = (BarSeriesImplementation) source;
            barSeries.raisePropertyChanged(RadiusXPropertyName, args.getOldValue(), args.getNewValue());
        }
    }));
    
    /** Radius of the x-axis corner ellipse. */
    public double setRadiusX(double value) {
        setValue(BarSeriesImplementation.radiusXProperty, (value));
        return value;
    }
    
    /** Radius of the x-axis corner ellipse. */
    public double getRadiusX() {
        // Unboxes the stored Double; until a value is set this returns the registered default of
        // 2.
        return (double) getValue(BarSeriesImplementation.radiusXProperty);
    }
    
    
    // #endregion
    
    // #region RadiusY
    
    /** Radius of the y-axis corner ellipse. */
    public static final String RadiusYPropertyName = "RadiusY";
    
    /** Identifies the RadiusY dependency property.
     *  @see getRadiusY
     *  @see setRadiusY
     */
    public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, BarSeriesImplementation.class, new PropertyMetadata(2d, new PropertyChangedCallback() {
        
        @Override
        public void invoke(DependencyObject source, DependencyPropertyChangedEventArgs args) {
            // Mirrors the RadiusX callback, with the same default of 2.
            BarSeriesImplementation barSeries = (BarSeriesImplementation) source;
            barSeries.raisePropertyChanged(RadiusYPropertyName, args.getOldValue(), args.getNewValue());
        }
    }));
    
    /** Radius of the y-axis corner ellipse. */
    public double setRadiusY(double value) {
        setValue(BarSeriesImplementation.radiusYProperty, (value));
        return value;
    }
    
    /** Radius of the y-axis corner ellipse. */
    public double getRadiusY() {
        return (double) getValue(BarSeriesImplementation.radiusYProperty);
    }
    
    // #endregion
    // #endregion
    
    
    // #region IIsCategoryBased
    /** 
     * @hidden 
     */
    @Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis) {
        // Returns MODE2 whatever axis is passed. getPreferredCategoryMode and
        // getCurrentCategoryMode both route through here, so they always agree.
        return CategoryMode.MODE2;
    }
    
    /** 
     * @hidden 
     */
    @Override
	public void clearRendering(boolean forceClear, SeriesView view) {
        // A non-forced clear leaves the rectangle pool as it is, and a forced clear sets its count
        // to zero. The dynamic cast yields null for other view types, which are then skipped.
        super.clearRendering(forceClear, view);
        BarSeriesView barView = Caster.dynamicCast(view, BarSeriesView.class);
        if (forceClear && barView != null && barView.getColumns() != null) {
            barView.getColumns().setCount(0);
        }
    }

    /** 
     * @hidden 
     */
    @Override
	public int getMode2Index()  {
        // Walks the viewer's series in order and stops once this series is reached. index counts
        // only the earlier series that are IBarSeries, sit on the same y axis and prefer MODE2.
        // For example, with [bar A on the same axis in MODE2, a line series, this], A raises index
        // to 1, the line series is ignored, and this series gets 1. If this series is never found,
        // the assert fires and -1 is returned.
        int index = 0;
        int mode2SeriesIndex = -1;
        IEnumerator__1<SeriesImplementation> en = getSeriesViewer().getSeries().getEnumerator();
        while (en.moveNext() && mode2SeriesIndex < 0) {
            SeriesImplementation series = en.getCurrent();
            if (series == this) {
                mode2SeriesIndex = index;
            }
            else {
                IBarSeries barSeries = Caster.dynamicCast(series, IBarSeries.class);
                if (barSeries != null) {
                    if (barSeries.getYAxis() == this.getYAxis() && barSeries.getPreferredCategoryMode() == CategoryMode.MODE2) {
                        index++;
                    }
                }
            }
        }
    
        Debug.doAssert(mode2SeriesIndex >= 0, "CategorySeries.GetMode2Index failed to find series");
        return mode2SeriesIndex;
    }

    /** 
     * @hidden 
     */
    @Override
	public double getWorldZeroValue(CategorySeriesView view) {
        // Maps the x axis reference value to a pixel position using the unclipped effective
        // viewport. The result stays 0 when the window or viewport is empty or there is no x axis.
        Rect windowRect = view.getWindowRect();
        Rect viewport = view.getViewport();
        Rect unclippedUnitViewport = getEffectiveViewport(view);
        double zero = 0;
        if (!windowRect.getIsEmpty() && !viewport.getIsEmpty() && getXAxis() != null) {
            ScalerParamsImplementation sp = new ScalerParamsImplementation(windowRect, viewport, getXAxis().getIsInverted(), unclippedUnitViewport);
            zero = getXAxis().getScaledValue(getXAxis().getReferenceValue(), sp);
        }
        return zero;
    }
    // #endregion
    
    
    
    // #region IItemBasedSeries
    
    
    
    
    
    
    
    /** 
     * @hidden 
     */
    @Override
	public AxisRange getRange(AxisImplementation axis) {
        // On the y axis, the range is the item indices; on the x axis, it is the value column's
        // minimum to maximum. For 5 values, the y range is 0..4. The result is null when the
        // column is missing or empty, or when the axis belongs to neither side.
        if (getValueColumn() != null && getValueColumn().getCount() != 0) {
            if (axis == getYAxis()) {
                return new AxisRange(0,  getValueColumn().getCount() - 1);
            }
            else if (axis == getXAxis()) {
                return new AxisRange((double) getValueColumn().getMinimum(), (double) getValueColumn().getMaximum());
            }
        }
        return null;
    }
    
    
    
    
    /** 
     * @hidden 
     */
    @Override
	public boolean scrollIntoView(Object item) {
        // Locates the item in world space (0..1) and shifts windowRect so the item is not within
        // 10% of an edge. itemIndex is -1 when the window or viewport is empty or there are no
        // items; the sync link is still notified, and the result reports whether the item was
        // found.
        Rect windowRect = getView().getWindowRect();
        Rect viewport = getView().getViewport();
        Rect effectiveViewport = new Rect(0, 0, 1, 1);
        int itemIndex = !windowRect.getIsEmpty() && !viewport.getIsEmpty() && getFastItemsSource() != null
                            ? getFastItemsSource().indexOf(item)
                            : -1;
        
    
        boolean isMatchSuccessful = itemIndex >= 0;
    
        double windowX;
        double windowY;
    
        Rect clippedUnitViewport = getEffectiveViewportForUnitViewport(getView());
        // Passing the unit rect as both window and viewport makes the scaled positions world
        // coordinates that can be compared directly with windowRect.
        ScalerParamsImplementation xparams = new ScalerParamsImplementation(effectiveViewport, effectiveViewport, getXAxis().getIsInverted(), clippedUnitViewport);
        ScalerParamsImplementation yparams = new ScalerParamsImplementation(effectiveViewport, effectiveViewport, getYAxis().getIsInverted(), clippedUnitViewport);
    
        windowX = Double.NaN;
        windowY = getYAxis() != null ? getYAxis().getScaledValue(itemIndex, yparams) : Double.NaN;
        // Adds the frame preparer's y axis offset to the category position.
        windowY += getYAxis() != null ? getFramePreparer().getOffset(getYAxis(), effectiveViewport, effectiveViewport, clippedUnitViewport) : 0;
    
        // windowX is set only for an index inside the value column; otherwise it stays NaN and the
        // horizontal step is skipped.
        if (getXAxis() != null && getValueColumn() != null && itemIndex >= 0 && itemIndex < getValueColumn().getCount()) {
            double value1 = (double) getValueColumn().getItem(itemIndex);
            windowX = getXAxis().getScaledValue(value1, xparams);
        }
    
        if (!Double.isNaN(windowX)) {
            // The two steps net windowX - 0.1w, so the item lands exactly 10% inside the left
            // edge. Example: left 0, width 0.5, item at 0.02 (below 0.05): windowX becomes 0.22,
            // and left becomes 0.22 - 0.25 = -0.03, putting the item 0.05 from the left.
            if (windowX < windowRect.getLeft() + windowRect.getWidth() * 0.1) {
                windowX += windowRect.getWidth() * 0.4;
                windowRect.setX(windowX - windowRect.getWidth() * 0.5);
            }
    
            // This check reads the already updated windowX and windowRect. Moving the left edge to
            // windowX - 0.9w puts the item 10% inside the right edge.
            if (windowX > windowRect.getRight() - windowRect.getWidth() * 0.1) {
                windowX -= windowRect.getWidth() * 0.4;
                windowRect.setX(windowX - windowRect.getWidth() * 0.5);
            }
        }
    
        if (!Double.isNaN(windowY)) {
            // Applies the same 10% margin rule vertically, using top and bottom.
            if (windowY < windowRect.getTop() + windowRect.getHeight() * 0.1) {
                windowY += windowRect.getHeight() * 0.4;
                windowRect.setY(windowY - windowRect.getHeight() * 0.5); ;
            }
    
            if (windowY > windowRect.getBottom() - windowRect.getHeight() * 0.1) {
                windowY -= windowRect.getHeight() * 0.4;
                windowRect.setY(windowY - windowRect.getHeight() * 0.5); ;
            }
        }
    
        // The new window is handed to the viewer through the sync link rather than applied here;
        // without a link, only the match result comes back.
        if (getSyncLink() != null) {
            getSyncLink().windowNotify(getSeriesViewer(), windowRect);
        }
    
        return isMatchSuccessful;
    }
    
    // #endregion
    
    // #region ICategorySeries
    
    
    
    /** 
     * @hidden 
     */
    @Override
	public double getItemSpan() {
        // The pixel height of one category group, taken from the y axis for the current window,
        // viewport and effective viewport.
        return getYAxis().getGroupSize(getView().getWindowRect(), getView().getViewport(), getEffectiveViewport(getView()));
    }
    
    // #endregion
    
    
    // #region Rendering
    
    /** 
     * @hidden 
     */
    @Override
	public void renderFrame(CategoryFrame frame, CategorySeriesView view) {
    
        super.renderFrame(frame, view);
        List__1 buckets = frame.buckets;
    
        // Rendering stops after the base frame handling when the view has no surface to draw on.
        if (!view.hasSurface()) {
            return;
        }
    
        Rect windowRect = view.getWindowRect();
        Rect viewport = view.getViewport();
        Rect unclippedUnitViewport = getEffectiveViewport(view);
    
    
        ScalerParamsImplementation parametersX = new ScalerParamsImplementation(windowRect, viewport, getXAxis().getIsInverted(), unclippedUnitViewport);
        CategoryYAxisImplementation categoryScaler = getYAxis();
        ScalerParamsImplementation parametersY = new ScalerParamsImplementation(windowRect, viewport, getYAxis().getIsInverted(), unclippedUnitViewport);
    
        NumericXAxisImplementation horizontalScaler = getXAxis();
    
        // zero is the pixel position of the x reference value; every bar grows from there.
        double zero = horizontalScaler.getScaledValue(horizontalScaler.getReferenceValue(), parametersX);
    
        double groupSize = getYAxis().getGroupSize(windowRect, viewport, unclippedUnitViewport);
    
        BarSeriesView barView = Caster.dynamicCast(view, BarSeriesView.class);
    
        // A group height that is not a finite number, or an unknown zero position, cannot size any
        // bar, so all pooled rectangles are dropped for this frame.
        if (Double.isNaN(groupSize) || Double.isInfinite(groupSize) || Double.isNaN(zero)) { 
            barView.getColumns().setCount(0);
            return;
        }
    
        // The category items callback, bucket size and first bucket let style overrides find the
        // data items behind each bucket.
        renderManager.initCategoryRenderSettings(this, shouldOverrideCategoryStyle(), getYAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.VerticalAnchoredCategorySeries.GetCategoryItems") {
            
            @Override
            public Object[] invoke(int i, int j) {
                return BarSeriesImplementation.this.getCategoryItems(i, j);
            }
        }, getBucketSize(view), getFirstBucket(view));
        // Initial and actual radii both start from the properties. The actual values are what each
        // rectangle receives after the style steps, so anything those steps write there takes
        // effect.
        renderManager.initialRenderRadiusX = this.getRadiusX();
        renderManager.initialRenderRadiusY = this.getRadiusY();
        renderManager.actualRenderRadiusX = this.getRadiusX();
        renderManager.actualRenderRadiusY = this.getRadiusY();
        boolean shouldOverride = renderManager.getCategoryOverrideArgs() != null;
    
    
        getXAxis().getIsSorting();
        int valueCol = getValueColumn().getCount();
        for (int i = 0; i < buckets.getCount(); i++) {
            // Entry 0 is moved up by half the group height to give the bar's top edge. Entry 1 is
            // the bar's value end on the x axis, kept within 100 pixels past the viewport's right
            // edge.
            double top = ((float[][]) buckets.inner)[i][0];
            double bottom = ((float[][]) buckets.inner)[i][1];
    
            top -= groupSize * 0.5;
    
            // Example: zero 50, entry 1 at 200, viewport right 150 gives clipBottom min(200, 250)
            // = 200, width 150, left 50. With entry 1 at 10 instead, the width is 40 and the left
            // edge is 10.
            double clipTop = Math.max(zero, -100);
            double clipBottom = Math.min(bottom, viewport.getRight() + 100);
    
            Rectangle column = barView.getColumns().getItem(i);
            column.setHeight(groupSize);
            column.setWidth(Math.abs(clipBottom - clipTop));
    
            if (shouldOverride) {
                performCategoryStyleOverride(buckets, i, valueCol, categoryScaler, parametersY, view.getIsThumbnailView());
            }
    
            renderManager.setCategoryShapeAppearance(column, false, false, false, false);
            column.setRadiusX(renderManager.actualRenderRadiusX);
            column.setRadiusY(renderManager.actualRenderRadiusY);
            barView.setColumnPosition(column, Math.min(clipBottom, clipTop), top);
        }
        // After the loop, the pool count is set to the number of buckets drawn this frame.
        barView.getColumns().setCount(buckets.getCount());
        
        // Records that this frame has been rendered into the view.
        view.updateFrameVersion(frame);
    }
    
    // #endregion
    
    
    // #region Property Changes
    
    
    
    /** 
     * @hidden 
     */
    @Override
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int oldStartingIndex, int newStartingIndex, String propertyName) {
        // RESET, INSERT and REMOVE change the item count, so buckets are rebuilt before the trend
        // line manager sees the change. REPLACE and CHANGE keep the current buckets.
        switch (action) {
            case RESET:
            case INSERT:
            case REMOVE:
                getAnchoredView().getBucketCalculator().calculateBuckets(getResolution());
                break;
        }
        getAnchoredView().getTrendLineManager().dataUpdated(action, oldStartingIndex, newStartingIndex, propertyName);
    
        // Most cases re-render only when an x axis exists and updateRange returns false. REPLACE
        // instead needs a value member path and a positive bucket size. CHANGE reacts only when
        // the changed property is the value member path.
        switch (action) {
            case RESET:
                if (getXAxis() != null && !getXAxis().updateRange()) {
                    renderSeries(true);
                }
                break;
            case INSERT:
                if (getXAxis() != null && !getXAxis().updateRange()) {
                    renderSeries(true);
                }
                break;
            case REMOVE:
                if (getXAxis() != null && !getXAxis().updateRange()) {
                    renderSeries(true);
                }
                break;
            case REPLACE:
                if (getValueMemberPath() != null && getAnchoredView().getBucketCalculator().bucketSize > 0) {
                    renderSeries(true);
                }
                break;
            case CHANGE:
                if (StringHelper.areEqual(propertyName, getValueMemberPath())) {
                    if (getXAxis() != null && !getXAxis().updateRange()) {
                        renderSeries(true);
                    }
                }
                break;
            }
    	}
    
    /** 
     * @hidden 
     */
    @Override
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
    
        // A null property name still goes through the base handling, then stops here.
        if (propertyName == null) {
            return;
        }
    
        switch (propertyName) {
            case "XAxis":
                // The series moves its registration from the old axis to the new one before
                // rebuilding buckets.
                if (oldValue != null) {
                    ((AxisImplementation) oldValue).deregisterSeries(this);
                }
                if (newValue != null) {
                    ((AxisImplementation) newValue).registerSeries(this);
                }
    
                getAnchoredView().getBucketCalculator().calculateBuckets(getResolution());
    
                // As in the other cases, this renders when updateRange returns false.
                if (getXAxis() != null && !getXAxis().updateRange()) {
                    renderSeries(false);
                }
                break;
            case "YAxis":
                if (oldValue != null) {
                    ((AxisImplementation) oldValue).deregisterSeries(this);
                }
                if (newValue != null) {
                    ((AxisImplementation) newValue).registerSeries(this);
                }
                // A new y axis can need a different trend line manager, so one is selected for it.
                // Unlike the x axis case, the series always re-renders.
                getAnchoredView().setTrendLineManager(CategoryTrendLineManagerBase.selectManager(getAnchoredView().getTrendLineManager(), getYAxis(), getRootCanvas(), this));
                getAnchoredView().getBucketCalculator().calculateBuckets(getResolution());
                renderSeries(false);
                break;
            case "FastItemsSource":
                // Buckets are rebuilt and redrawn here only when updateRange returns false.
                if (getXAxis() != null && !getXAxis().updateRange()) {
                    getAnchoredView().getBucketCalculator().calculateBuckets(getResolution());
                    renderSeries(false);
                }
                break;
            case "ValueColumn":
                if (getXAxis() != null && !getXAxis().updateRange()) {
                    getAnchoredView().getBucketCalculator().calculateBuckets(getResolution());
                    renderSeries(false);
                }
                break;
            case "SeriesViewer":
                // Axis registration follows attaching and detaching. Moving between two non-null
                // viewers changes neither, while buckets and rendering are always refreshed.
                if (oldValue != null && newValue == null) {
                    deregisterForAxis(getXAxis());
                    deregisterForAxis(getYAxis());
                }
    
                if (oldValue == null && newValue != null) {
                    registerForAxis(getXAxis());
                    registerForAxis(getYAxis());
                }
    
                getAnchoredView().getBucketCalculator().calculateBuckets(getResolution());
    
                renderSeries(false);
                break;
        }
    }
    
    
    // #endregion
    
    
    // #region ICategorySeries
    
    /** 
     * @hidden 
     */
    @Override
	public CategoryMode getPreferredCategoryMode() {
        return preferredCategoryMode(getYAxis());
    }
    
    
    
    /** 
     * @hidden 
     */
    @Override
	public CategoryMode getCurrentCategoryMode() {
        return preferredCategoryMode(getYAxis());
    }
    
    
    
    /** 
     * @hidden 
     */
    @Override
	public ICategoryScaler getScaler() {
        // Bars run horizontally, so the category scaler is the y axis and getYScaler hands back
        // the x axis.
        return getYAxis();
    }
    
    /** 
     * @hidden 
     */
    @Override
	public IScaler getYScaler() {
        return getXAxis();
    }

    // #endregion


    // #region asserts
    
    /** 
     * @hidden 
     */
    @Override
	protected boolean getHasIndividualElements() {
        return true;
    }
    // #endregion
    
    
}
