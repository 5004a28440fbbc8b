/*
 * Draws a financial price series as candlesticks or OHLC bars, with an optional trend line on top.
 * When data changes, dataUpdatedOverride recalculates the view's buckets, updates the trend line
 * manager and the Y axis range, then asks for a render. prepareFrame turns each bucket into five
 * pixel values {x, open, high, low, close} and collects the trend points. renderFrame then uses
 * renderSeparate, which builds one Path per bar, when a category style override is active, and
 * renderCombinedGrouping, which fills two shared rising and falling geometry groups, when it is
 * not. Most methods go through the typed view that onViewCreated caches, so that callback must run
 * before them.
 */
package com.lorvotor.controls;

class FinancialPriceSeriesImplementation extends FinancialSeriesImplementation
{
    
    /**
     * The view made here is the one that onViewCreated casts to FinancialPriceSeriesView, so the
     * two methods must keep returning and expecting the same type.
     */
    @Override protected SeriesView createView()
    {
        return new FinancialPriceSeriesView(this);
    }

    /**
     * The base is notified first, and then the view is cast and cached. If the view were any other
     * type, the cast would throw ClassCastException. dataUpdatedOverride, propertyUpdatedOverride,
     * prepareFrame, item and exportVisualDataOverride all read the cached reference.
     */
    @Override public void onViewCreated(SeriesView view)
    {
        // Call base
        super.onViewCreated(view);
        // Cache the typed view
        this.setFinancialPriceView((FinancialPriceSeriesView)view);
    }

    /**
     * Typed reference to the main view, set only through onViewCreated. It stays null until that
     * callback runs.
     */
    private FinancialPriceSeriesView _financialPriceView;
    /**
     * Returns the value it was given so callers can chain the assignment.
     */
    public FinancialPriceSeriesView setFinancialPriceView(FinancialPriceSeriesView value)
    {
        _financialPriceView = value;
        return value;
    }
    public FinancialPriceSeriesView getFinancialPriceView()
    {
        return _financialPriceView;
    }
    /**
     * previousFrame, transitionFrame and currentFrame are inherited fields. Each one gets a new
     * CategoryFrame here, so prepareFrame and renderFrame never see a null frame. The DisplayType
     * handler re-renders currentFrame directly.
     */
    public FinancialPriceSeriesImplementation()
    {
        setDefaultStyleKey(FinancialPriceSeriesImplementation.class);
        // Initialize accumulated data caches.
        this.previousFrame = new CategoryFrame(5);
        this.transitionFrame = new CategoryFrame(5);
        this.currentFrame = new CategoryFrame(5);
    }
    /**
     * Lower bound, in pixels, on the half-width of a bar. For example, a group size of 4 gives 4 /
     * 2 = 2, which is raised to 3, so the bar spans x - 3 to x + 3.
     */
    private static final double MIN_WIDTH = 3;
    /**
     * Has the same text as the name registered for displayTypeProperty and as the "DisplayType"
     * case in propertyUpdatedOverride.
     */
    public static final String DisplayTypePropertyName = "DisplayType";
    
    
    /**
     * Defaults to NONE. With NONE, prepareFrame builds no trend points and renderFrame does not
     * rasterize a trend line. Each change is raised under the name "TrendLineType", which
     * propertyUpdatedOverride matches in order to refresh the thumbnail.
     */
    public static  DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(TrendLineType.NONE, new PropertyChangedCallback()
	{
	    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
	    {
	        ((FinancialPriceSeriesImplementation)d).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue());
	    }
	}));
    /**
     * Stores the value through the dependency property system, so the change callback above fires,
     * and returns the same value.
     */
    public TrendLineType setTrendLineType(TrendLineType value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineTypeProperty, value);
        return value;
    }
    public TrendLineType getTrendLineType()
    {
        return (TrendLineType)this.getValue(FinancialPriceSeriesImplementation.trendLineTypeProperty);
    }
    
    /**
     * Defaults to null. A change reaches the "TrendLineBrush" case of propertyUpdatedOverride,
     * which reapplies the trend line brush through updateIndexedProperties.
     */
    public static  DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
	    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
	    {
	        ((FinancialPriceSeriesImplementation)d).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue());
	    }
	}));
    public Brush setTrendLineBrush(Brush value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineBrushProperty, value);
        return value;
    }
    public Brush getTrendLineBrush()
    {
        return (Brush)this.getValue(FinancialPriceSeriesImplementation.trendLineBrushProperty);
    }
    
    /**
     * Has the same registration pattern as the user-facing brush. This class's
     * propertyUpdatedOverride has no case of its own for "ActualTrendLineBrush".
     */
    public static  DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback()
	{
	    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
	    {
	        ((FinancialPriceSeriesImplementation)d).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue());
	    }
	}));
    public Brush setActualTrendLineBrush(Brush value)
    {
        this.setValue(FinancialPriceSeriesImplementation.actualTrendLineBrushProperty, value);
        return value;
    }
    public Brush getActualTrendLineBrush()
    {
        return (Brush)this.getValue(FinancialPriceSeriesImplementation.actualTrendLineBrushProperty);
    }
    
    /**
     * The default is converted to pixel units once, when the class loads. Because the getter
     * unboxes a Double, the stored value must never be null.
     */
    public static  DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback()
	{
	    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
	    {
	        ((FinancialPriceSeriesImplementation)d).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue());
	    }
	}));
    /**
     * The primitive double is boxed on the way into setValue and unboxed again in the getter.
     */
    public double setTrendLineThickness(double value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineThicknessProperty, value);
        return value;
    }
    public double getTrendLineThickness()
    {
        return (Double)this.getValue(FinancialPriceSeriesImplementation.trendLineThicknessProperty);
    }
    
    /**
     * Defaults to LineCapType.FLAT. Changes are only raised; this class does not handle the name
     * itself.
     */
    public static  DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", LineCapType.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(LineCapType.FLAT, new PropertyChangedCallback()
	{
	    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
	    {
	        ((FinancialPriceSeriesImplementation)d).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue());
	    }
	}));
    public LineCapType setTrendLineDashCap(LineCapType value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineDashCapProperty, value);
        return value;
    }
    public LineCapType getTrendLineDashCap()
    {
        return (LineCapType)this.getValue(FinancialPriceSeriesImplementation.trendLineDashCapProperty);
    }
    
    /**
     * Registered with only a change callback and no explicit default value, unlike the other trend
     * line properties.
     */
    public static  DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback()
	{
	    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
	    {
	        ((FinancialPriceSeriesImplementation)d).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue());
	    }
	}));
    public DoubleCollection setTrendLineDashArray(DoubleCollection value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineDashArrayProperty, value);
        return value;
    }
    public DoubleCollection getTrendLineDashArray()
    {
        return (DoubleCollection)this.getValue(FinancialPriceSeriesImplementation.trendLineDashArrayProperty);
    }
    
    /**
     * Defaults to 7. prepareFrame passes this value straight to the trend line manager's
     * prepareLine as the period. The getter unboxes an Integer, so the value must not be null.
     */
    public static  DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(7, new PropertyChangedCallback()
	{
	    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
	    {
	        ((FinancialPriceSeriesImplementation)d).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue());
	    }
	}));
    public int setTrendLinePeriod(int value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLinePeriodProperty, value);
        return value;
    }
    public int getTrendLinePeriod()
    {
        return (Integer)this.getValue(FinancialPriceSeriesImplementation.trendLinePeriodProperty);
    }
    
    /**
     * Defaults to 1001. This class only raises the change and does not read the value elsewhere.
     */
    public static  DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(1001, new PropertyChangedCallback()
	{
	    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
	    {
	        ((FinancialPriceSeriesImplementation)d).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue());
	    }
	}));
    public int setTrendLineZIndex(int value)
    {
        this.setValue(FinancialPriceSeriesImplementation.trendLineZIndexProperty, value);
        return value;
    }
    public int getTrendLineZIndex()
    {
        return (Integer)this.getValue(FinancialPriceSeriesImplementation.trendLineZIndexProperty);
    }
    
    /**
     * The steps run in order. First the sorting axis is told about the change. Then the buckets
     * are recalculated at the current resolution, the trend line manager catches up, and the Y
     * axis range is refreshed, which reads getRange below. Only then is a full render requested,
     * so rendering never sees stale buckets. This method needs the cached view to be set.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction eventAction, int startIndex, int count, String propertyName)
    {
        // Only an X axis that is an ISortingAxis is notified. prepareFrame later refuses to build
        // buckets until that axis's sorted index count equals the item count.
        if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
            ((ISortingAxis)this.getXAxis()).notifyDataChanged();

        // The view's bucket calculator is recalculated before anything else reads its first
        // bucket, last bucket or bucket size.
        this.getFinancialPriceView().getBucketCalculator().calculateBuckets(this.getResolution());
        
        // Update anything that depends on data
        this.getFinancialPriceView().getTrendLineManager().dataUpdated(eventAction, startIndex, count, propertyName);
        // Without a Y axis there is nothing to rescale, but the render below still happens.
        if (this.getYAxis() != null)
            this.getYAxis().updateRange();

        this.renderSeries(true);
    }
    /**
     * Defaults to CANDLESTICK. Both render paths switch on this value, and its change case
     * rebuilds the current frame immediately.
     */
    public static  DependencyProperty displayTypeProperty = DependencyProperty.register("DisplayType", PriceDisplayType.class, FinancialPriceSeriesImplementation.class, new PropertyMetadata(PriceDisplayType.CANDLESTICK, new PropertyChangedCallback()
	{
	    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
	    {
	        ((FinancialPriceSeriesImplementation)d).raisePropertyChanged("DisplayType", e.getOldValue(), e.getNewValue());
	    }
	}));
    /**
     * Stores the value through the dependency property so the "DisplayType" change callback fires.
     */
    public PriceDisplayType setDisplayType(PriceDisplayType value)
    {
        this.setValue(FinancialPriceSeriesImplementation.displayTypeProperty, value);
        return value;
    }
    public PriceDisplayType getDisplayType()
    {
        return (PriceDisplayType)this.getValue(FinancialPriceSeriesImplementation.displayTypeProperty);
    }
    
    /**
     * Change handling in three stages. An X axis change swaps the trend line manager first, so
     * that the base class and the manager's own propertyUpdated see the manager that matches the
     * new axis. If the manager reports that it used the change, a partial render and a thumbnail
     * refresh follow. The last switch covers display type and trend line changes.
     */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // A null property name matches no case
        switch (propertyName == null ? "" : propertyName)
        {
            // The null guard above matters because a Java switch on a null String throws
            // NullPointerException.
            case "XAxis":
                this.getFinancialPriceView().selectTrendlineManager();
                break;
        }
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // The manager's check runs only when a manager exists. A true result means the trend line
        // depends on this property, so the series is re-rendered with false rather than the full
        // render that dataUpdatedOverride requests.
        if (this.getFinancialPriceView().getTrendLineManager() != null &&
            this.getFinancialPriceView().getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
        {
            this.renderSeries(false);
            this.notifyThumbnailAppearanceChanged();
        }
        switch (propertyName == null ? "" : propertyName)
        {
            // The brushes and the frame are updated only after the series has a root canvas.
            // Incrementing the frame version makes checkFrameDirty in renderFrame report a change,
            // so renderSeparate rebuilds the bar shapes for the new display type instead of
            // keeping the old shapes.
            case "DisplayType":
                if (this.getRootCanvas() != null)
                {
                    this.updatePathBrushes();
                    this.currentFrame.incrementFrameVersion();
                    this.renderFrame(this.currentFrame, this.getFinancialPriceView());
                }
                this.notifyThumbnailAppearanceChanged();
                break;
            // Goes through updateIndexedProperties, which skips the trend brush update while the
            // series index is negative.
            case "TrendLineBrush":
                this.updateIndexedProperties();
                break;
            // Only the thumbnail is told here. Any re-render comes from the trend line manager
            // branch above.
            case "TrendLineType":
                this.notifyThumbnailAppearanceChanged();
                break;
        }
    }
    /**
     * Updates both the main view and the thumbnail view, when there is one. The thumbnail view is
     * cast to FinancialPriceSeriesView, so it must be of that type.
     */
    private void updatePathBrushes()
    {
        this.getFinancialPriceView().updatePathBrushes();
        if (this.getThumbnailView() != null)
            ((FinancialPriceSeriesView)this.getThumbnailView()).updatePathBrushes();
    }
    /**
     * Gives a range only for this series' own Y axis, and only when both the low and high columns
     * exist and their extremes are not NaN. For example, lows with a minimum of 10 and highs with
     * a maximum of 25 give the range 10 to 25. Any other axis, including the X axis, gets null.
     */
    public AxisRange getRange(AxisImplementation axis)
    {
        // The Y axis range spans from the lowest low to the highest high
        return axis != null && axis == this.getYAxis() && this.getLowColumn() != null && !Double.isNaN(this.getLowColumn().getMinimum().doubleValue()) && this.getHighColumn() != null && !Double.isNaN(this.getHighColumn().getMaximum().doubleValue()) ? new AxisRange(this.getLowColumn().getMinimum(), this.getHighColumn().getMaximum()) : null;
    }
    
    /**
     * Moves the window so that the item equal to value is in view, and then pushes the new window
     * through the sync link. The return value only says whether the item was found; it is true
     * even when no axis is present to move.
     */
    public boolean scrollIntoView(Object value)
    {
        // We implement this by redimensioning the viewport
        int index = -1;
        if (getFastItemsSource() != null)
            index = getFastItemsSource().indexOf(value);
        Rect windowRect = this.getView().getWindowRect();
        Rect viewportRect = this.getView().getViewport();
        // A 1 by 1 rectangle is used as both window and viewport, so the scaled values come out in
        // the same relative space as windowRect and can be compared with it directly.
        Rect dummyRect = new Rect(0, 0, 1, 1);
        // The effective viewport is computed for a unit viewport to match the dummy rectangles.
        Rect effectiveViewport = this.getEffectiveViewportForUnitViewport(this.getView());
        
        // Nothing is moved, and nothing is sent to the sync link, unless the item was found and
        // the view has both a window and a viewport.
        if (index >= 0 && windowRect != null && viewportRect != null)
        {
            if (this.getXAxis() != null)
            {
                // The category index is scaled, not a data value, so the X position is where the
                // item's category falls.
                ScalerParamsImplementation xParams = new ScalerParamsImplementation(dummyRect, dummyRect, this.getXAxis().getIsInverted(), effectiveViewport);
                // A position within 10% of either edge is pushed 40% of the width inward, and then
                // the window is centred on it. For example, with left 0.2 and width 0.2, an item
                // at 0.21 is below 0.22, so it becomes 0.29. The window X becomes 0.29 - 0.1 =
                // 0.19, and the item now sits inside 0.19 to 0.39.
                double left = this.getXAxis().getScaledValue(index, xParams);
                // Add 10% margin and ensure it is in bounds.
                if (left < windowRect._left + windowRect._width * 0.10)
                    left = left + windowRect._width * 0.4;
                if (left > windowRect._right - windowRect._width * 0.10)
                    left = left - windowRect._width * 0.4;
                windowRect.setX(left - windowRect._width * 0.5);
            }
            // The index comes from the items source, so it is checked against both column lengths
            // before those columns are read.
            if (this.getYAxis() != null && this.getLowColumn() != null && this.getHighColumn() != null
                && index < this.getLowColumn().getCount() && index < this.getHighColumn().getCount())
            {
                ScalerParamsImplementation yParams = new ScalerParamsImplementation(dummyRect, dummyRect, this.getYAxis().getIsInverted(), effectiveViewport);
                // Scales the low and the high of the item. Their distance is the least height that
                // shows the whole bar.
                double yleft = this.getYAxis().getScaledValue(this.getLowColumn().getItem(index).doubleValue(), yParams);
                double yright = this.getYAxis().getScaledValue(this.getHighColumn().getItem(index).doubleValue(), yParams);
                if (!Double.isNaN(yleft) && !Double.isNaN(yright))
                {
                    double yrange = Math.abs(yleft - yright);
                    // If the window is shorter than the bar, it grows to the bar's height and its
                    // top moves to the smaller scaled value. Otherwise only the low value is
                    // centred, using the same 10% margin and 40% push as on X.
                    if (windowRect._height < yrange)
                    {
                        // Resize rect to minimum
                        windowRect.setHeight(yrange);
                        windowRect.setY(Math.min(yleft, yright));
                    }
                    else
                    {
                        // Camera it into view
                        // Add 10% margin and ensure it is in bounds.
                        if (yleft < windowRect._top + windowRect._height * 0.10)
                            yleft = yleft + windowRect._height * 0.4;
                        if (yleft > windowRect._bottom - windowRect._height * 0.10)
                            yleft = yleft - windowRect._height * 0.4;
                        windowRect.setY(yleft - windowRect._height * 0.5);
                    }
                }
                
            }
            // Send it to be applied
            getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
        }
        // True exactly when the item was found in the items source.
        return index >= 0;
    }
    /**
     * The base validation always runs, but the series is treated as invalid whenever any of the
     * open, close, high or low columns is missing.
     */
    public boolean validateSeries(Rect transitionWindowRect, Rect transitionViewportRect, SeriesView view)
    {
        boolean validated = super.validateSeries(transitionWindowRect, transitionViewportRect, view);
        return this.getOpenColumn() == null || this.getCloseColumn() == null || this.getHighColumn() == null || this.getLowColumn() == null ? false : validated;
    }
    /**
     * Java anonymous classes can only capture effectively final locals. This final holder lets
     * prepareFrame assign the view, the viewport, the scaler params and the offset after the trend
     * line callbacks are created.
     */
    class PrepareFrameClosure
    {
        public FinancialSeriesView view;
        public Rect viewportRect;
        public ScalerParamsImplementation xParams;
        public ScalerParamsImplementation yParams;
        public double offset;
    }
    
    /**
     * Fills frame with pixel-space buckets and trend points. The X and Y axes are dereferenced
     * without a null check, so both must be set. If a sorting axis has not yet sorted every item,
     * the method returns with the buckets, markers and trend points already cleared, so that frame
     * draws no bars.
     */
    public void prepareFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        final PrepareFrameClosure closure = new PrepareFrameClosure();
        closure.view = view;
        
        // Let the base prepare the frame
        super.prepareFrame(frame, closure.view);
        
        Rect windowRect = closure.view.getWindowRect();
        closure.viewportRect = closure.view.getViewport();
        Rect effectiveViewport = this.getEffectiveViewport(closure.view);
        
        CategoryAxisBaseImplementation xAxis = this.getXAxis();
        NumericYAxisImplementation yAxis = this.getYAxis();

        // Both scalers share the window, the viewport and the effective viewport and differ only
        // in their axis inversion flag. The trend callbacks and the bucket loop use them.
        closure.xParams = new ScalerParamsImplementation(windowRect, closure.viewportRect, xAxis.getIsInverted(), effectiveViewport);
        closure.yParams = new ScalerParamsImplementation(windowRect, closure.viewportRect, yAxis.getIsInverted(), effectiveViewport);

        // The frame is cleared before the early return below, so an aborted preparation leaves no
        // stale bars from an earlier pass.
        frame.buckets.clear();
        frame.markers.clear();

        // Prepare trend lines
        frame.trend.clear();
        
        // Get offset amount.
        closure.offset = 0;

        // Abort if sorted indices not ready
        ISortingAxis axis = Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
        // A mismatch between the sorted index count and the item count means the sorting is out of
        // date. Reading inner[i] below could then pick wrong or missing items.
        if (axis != null && axis.getSortedIndices().getCount() != this.getFastItemsSource().getCount())
            return;

        // The offset is added to every bucket's X below. It stays 0 when the method aborts early.
        closure.offset = this.getOffset(windowRect, closure.viewportRect, effectiveViewport);

        FinancialPriceSeriesView priceView = Caster.dynamicCast(closure.view, FinancialPriceSeriesView.class);
        
        // Trend line rasterization
        if (this.getTrendLineType() != TrendLineType.NONE)
        {
            {
                // The typical value array is sized to the item count and filled in column order.
                // The typical column is therefore expected to have exactly that many values; more
                // would overflow the array.
                double[] typical = new double[getFastItemsSource().getCount()];
                int index = 0;
                IEnumerator__1<Double> enumerator = this.getTypicalColumn().getEnumerator();
                while (enumerator.moveNext())
                {
                    typical[index++] = enumerator.getCurrent().doubleValue();
                }
                
                
                // The trend line manager receives raw typical values and converts them itself
                // through the two scale functions. Those functions read closure.xParams and
                // closure.yParams, so they must be called only after those fields are set.
                this.getFinancialPriceView().getTrendLineManager().prepareLine(frame.trend, this.getTrendLineType(), ArrayCaster.toIListDouble(typical), this.getTrendLinePeriod(), new Func__2<Double, Double>()
                {
                    @Override
                    public Double invoke(Double d)
                    {
                        return Double.valueOf(FinancialPriceSeriesImplementation.this.getXAxis().getScaledValue(d.doubleValue(), closure.xParams));
                    }
                }
                , new Func__2<Double, Double>()
                {
                    @Override
                    public Double invoke(Double d)
                    {
                        return Double.valueOf(FinancialPriceSeriesImplementation.this.getYAxis().getScaledValue(d.doubleValue(), closure.yParams));
                    }
                }
                , new Object()
                {
                    // Built once and passed in immediately. It carries the view's current bucket
                    // range and size, the X offset, the series resolution and the viewport.
                    public TrendResolutionParams invoke()
                    {
                        TrendResolutionParams t = new TrendResolutionParams();
                        t.setBucketSize(closure.view.getBucketCalculator().getBucketSize());
                        t.setFirstBucket(closure.view.getBucketCalculator().getFirstBucket());
                        t.setLastBucket(closure.view.getBucketCalculator().getLastBucket());
                        t.setOffset(closure.offset);
                        t.setResolution(FinancialPriceSeriesImplementation.this.getResolution());
                        t.setViewport(closure.viewportRect);
                        return t;
                    }
                }.invoke());
            }
        }
        
        // The distance in axis data units between scaled positions 1 and 2, which is the data span
        // of one pixel. For example, if pixel 1 maps to 100.0 and pixel 2 to 100.5, then items
        // less than 0.5 apart are merged into one bar below.
        float bucketWidth = (this.convertToSingle(this.getXAxis().getUnscaledValue(2.0, closure.xParams) - this.getXAxis().getUnscaledValue(1.0, closure.xParams)));
        
        // Compute each bucket in sequence.
        for (int i = closure.view.getBucketCalculator().getFirstBucket(); i <= closure.view.getBucketCalculator().getLastBucket(); i++)
        {
            float[] bucket = null;
            // With a sorting axis, the buckets are built here by merging close items, and X is
            // already scaled. Without one, the view's bucketizer supplies bucket i with an X value
            // that is still unscaled.
            if (axis != null)
                {
                
                // Bucket positions run over the sorted order, so each position is mapped to the
                // real item index before the columns are read.
                int realIndex = axis.getSortedIndices().inner[i];
                
                double v = axis.getUnscaledValueAt(realIndex);

                float o = this.convertToSingle(this.getOpenColumn().getItem(realIndex));
                float h = this.convertToSingle(this.getHighColumn().getItem(realIndex));
                float l = this.convertToSingle(this.getLowColumn().getItem(realIndex));
                float c = this.convertToSingle(this.getCloseColumn().getItem(realIndex));
                
                int j;
                // Following sorted items join this bar while their value is within bucketWidth of
                // the first item, not of the previous one. Open comes from the first item, close
                // from the last one merged, high is the maximum and low the minimum. For example,
                // with values 10.0, 10.3 and 11.0 and a width of 0.5, the first two merge and 11.0
                // starts a new bar. Afterwards i is set to j, so the outer increment resumes at
                // the first item not merged.
                for (j = i; j < closure.view.getBucketCalculator().getLastBucket(); j++)
                {
                    
                    realIndex = axis.getSortedIndices().inner[j + 1];
                    
                    
                    double jv = axis.getUnscaledValueAt(realIndex);
                    if (jv - v > bucketWidth)
                        break;
                    
                    h = Math.max(h, this.convertToSingle(this.getHighColumn().getItem(realIndex)));
                    
                    l = Math.min(l, this.convertToSingle(this.getLowColumn().getItem(realIndex)));
                    
                    c = this.convertToSingle(this.getCloseColumn().getItem(realIndex));
                }
                // Skip the items merged into this bucket
                i = j;
                // A NaN axis value keeps X as NaN, and the range check below then drops the
                // bucket.
                double scaledX = Double.NaN;
                if (!Double.isNaN(v))
                    scaledX = this.getXAxis().getScaledValue(v, closure.xParams);
                // The bucket layout is {x, open, high, low, close}. Both render methods index it
                // in that order.
                bucket = new float[] {this.convertToSingle(scaledX), o, h, l, c};
            }
            else
            {
                // Call bucketizer.
                bucket = closure.view.getBucketCalculator().getBucketizerBucket(i);
            }

            // Range check
            if (!Float.isNaN((bucket[0])))
            {
                // Sorting axis buckets already have a pixel X and only need the offset. Bucketizer
                // buckets are scaled first and then offset.
                if (this.getXAxis() != null && Caster.dynamicCast(this.getXAxis(), ISortingAxis.class) != null)
                    bucket[0] = (float)(bucket[0] + closure.offset);
                else
                    bucket[0] = (float)(xAxis.getScaledValue(bucket[0], closure.xParams) + closure.offset);
                // The Y values are scaled without a NaN check. NaN prices reach the frame and are
                // skipped later by both render methods.
                bucket[1] = (float)(yAxis.getScaledValue(bucket[1], closure.yParams));
                bucket[2] = (float)(yAxis.getScaledValue(bucket[2], closure.yParams));
                bucket[3] = (float)(yAxis.getScaledValue(bucket[3], closure.yParams));
                bucket[4] = (float)(yAxis.getScaledValue(bucket[4], closure.yParams));
                frame.buckets.add(bucket);
            }
        }
    }
    
    /**
     * The view is cast without a type check and dereferenced right away, so it must be a
     * FinancialPriceSeriesView. Price symbols and trend points are always cleared. The pooled
     * shapes are emptied only when destroy is true.
     */
    public void clearRendering(boolean destroy, SeriesView view)
    {
        super.clearRendering(destroy, view);
        // Clear symbols and trend lines
        FinancialPriceSeriesView priceView = Caster.dynamicCast(view, FinancialPriceSeriesView.class);
        priceView.clearPriceSymbols();
        if (destroy)
            priceView.getShapes().setCount(0);
        if (priceView.getTrendLineManager() != null)
            priceView.getTrendLineManager().clearPoints();
    }
    
    /**
     * The base draws first. Without both axes nothing more is drawn. Updating the frame version
     * right after a dirty check means the next call with the same frame sees it as clean, so
     * per-bar geometry is rebuilt only once for each change.
     */
    public void renderFrame(CategoryFrame frame, FinancialSeriesView view)
    {
        // Base performs fills and outlines
        super.renderFrame(frame, view);
        
        if (this.getXAxis() == null || this.getYAxis() == null)
            return;
        
        // Geometry is only rebuilt when the frame has changed
        boolean frameDirty = false;
        if (view.checkFrameDirty(frame))
        {
            view.updateFrameVersion(frame);
            frameDirty = true;
        }

        // Init style override structure
        renderManager.initCategoryRenderSettings(this, this.shouldOverrideCategoryStyle(), this.getXAxis(), new GetCategoryItemsHandler(this, "Lorvotor.Controls.Charts.FinancialSeries.GetCategoryItems")
        {

            // The style override machinery asks for category items through this handler, which
            // passes the index and count straight on to getCategoryItems.
            @Override public Object[] invoke( int index, int count)
            {
                return FinancialPriceSeriesImplementation.this.getCategoryItems(index, count);
            }

        }, this.getBucketSize(view), this.getFirstBucket(view));
        
        // Override args exist only when category style overrides are in effect. That case forces
        // one shape per bar so each bar can be styled on its own.
        boolean hasOverride = renderManager.getCategoryOverrideArgs() != null;
        
        // The view is cast without a check. The trend line manager is null-checked only before
        // clearPoints. When a trend type is set, rasterizeTrendLine assumes the manager exists.
        FinancialPriceSeriesView financialView = Caster.dynamicCast(view, FinancialPriceSeriesView.class);
        // Begin render.
        financialView.clearGroupedPriceSymbols();
        
        // Clear separate mode
        financialView.setSeparateMode(false);

        // Remove trend
        if (financialView.getTrendLineManager() != null)
            financialView.getTrendLineManager().clearPoints();

        // Render trend line if needed.
        if (this.getTrendLineType() != TrendLineType.NONE)
            financialView.getTrendLineManager().rasterizeTrendLine(frame.trend);

        // Draw all price bars.
        if (hasOverride)
            this.renderSeparate(frame, view, frameDirty);
        else
        {
            // Remove extraneous elements
            financialView.getShapes().setCount(0);
            // The combined mode draws through the two shared geometry groups, so the per-bar
            // shapes are dropped first to avoid leaving old bars on screen.
            this.renderCombinedGrouping(frame, view);
        }
    }
    /**
     * Half of the X axis group size, with MIN_WIDTH as the floor. This is the same half-width that
     * both render methods use. For example, a group size of 20 gives 10.
     */
    public double getItemSpan()
    {
        return Math.max(this.getXAxis().getGroupSize(this.getView().getWindowRect(), this.getView().getViewport(), this.getEffectiveViewport(this.getView())) / 2, MIN_WIDTH);
    }
    /**
     * A final holder for per-bar coordinates so the anonymous segment builders can read values
     * that change on each loop pass.
     */
    class RenderSeparateClosure
    {
        public double left;
        public double center;
        public double right;
        public double open;
        public double high;
        public double close;
    }
    /**
     * Draws one pooled Path per bar so that each bar can be styled by the category override.
     * Geometry is rebuilt only when frameDirty is true. Otherwise each path keeps its earlier data
     * and only its fill and appearance are reapplied. Shapes beyond the number of bars drawn are
     * removed at the end.
     */
    private void renderSeparate(CategoryFrame frame, FinancialSeriesView view, boolean frameDirty)
    {
        final RenderSeparateClosure closure = new RenderSeparateClosure();
        PriceDisplayType displayType = this.getDisplayType();
        Rect effectiveViewport = this.getEffectiveViewport(view);
        // The half-width of a bar is the same value getItemSpan returns.
        double width = Math.max(this.getXAxis().getGroupSize(view.getWindowRect(), view.getViewport(), effectiveViewport) / 2, MIN_WIDTH);
        
        int i = 0;
        double l = 0;
        
        FinancialPriceSeriesView priceView = Caster.dynamicCast(view, FinancialPriceSeriesView.class);
        
        priceView.setSeparateMode(true);
        
        // Initialize the geometry lists for separate items.
        List__1 buckets = frame.buckets;
        
        // Get params.
        int count = this.getFastItemsSource().getCount();
        CategoryAxisBaseImplementation xAxis = this.getXAxis();
        
        ScalerParamsImplementation paramsParam = new ScalerParamsImplementation(view.getWindowRect(), view.getViewport(), xAxis.getIsInverted(), effectiveViewport);
        
        // Get price full-up and full-down brushes
        Brush fillUp = this.getActualBrush();
        // With no negative brush set, falling and rising bars share the actual brush.
        Brush fillDown = this.getNegativeBrush();
        if (fillDown == null)
            fillDown = fillUp;
        
        int currentIndex = 0;
        
        // Foreach price.
        for (i = 0; i < buckets.getCount(); i++)
        {
            // Collect parms
            closure.left = ((float[][])buckets.inner)[i][0] - width;
            // left and right sit one half-width either side of the bucket's X. The low is kept in
            // a local because the closure class has no low field.
            closure.center = ((float[][])buckets.inner)[i][0];
            closure.right = ((float[][])buckets.inner)[i][0] + width;
            closure.open = ((float[][])buckets.inner)[i][1];
            closure.high = ((float[][])buckets.inner)[i][2];
            l = ((float[][])buckets.inner)[i][3];
            closure.close = ((float[][])buckets.inner)[i][4];
            
            // Avoid NaN
            if (Double.isNaN(closure.open) || Double.isNaN(closure.high) || Double.isNaN(l) || Double.isNaN(closure.close))
                continue;

            // Provide price item.
            Path curPath = priceView.getShapes().getItem(currentIndex);
            // The counter moves only for bars that pass the NaN check, so pooled shapes map one to
            // one onto the bars drawn, and the final setCount trims the rest.
            currentIndex++;
            
            // Is it falling or ranging?
            boolean full = closure.open < closure.close;
            
            // Update.
            PathGeometry geo = new PathGeometry();
            
            // Create actual rendering ONLY if invalidated by data revision
            if (frameDirty)
            {
                // When the frame is clean, geo stays empty and is never assigned to the path.
                switch (displayType)
                {
                    // open and close are compared in scaled coordinates. After the swap, open
                    // always holds the larger value, so the lower wick runs from low to open and
                    // the upper wick from close to high. For example, open 40 and close 60 swap to
                    // 60 and 40, which gives a body from 40 to 60.
                    case CANDLESTICK:
                        // Swap open and close
                        if (full)
                        {
                            double temp = closure.open;
                            closure.open = closure.close;
                            closure.close = temp;
                        }
                        PathFigure pf1 = new PathFigure();
                        // Create low wick
                        pf1.setStartPoint(new Point(closure.center, l));
                        pf1.getSegments().add(new Object()
                            {
                                public LineSegment invoke()
                                {
                                    LineSegment l = new LineSegment();
                                    l.setPoint(new Point(closure.center, closure.open));
                                    return l;
                                }
                            }.invoke());
                        // Create the body
                        PathFigure pf2 = new PathFigure();
                        // The body is a closed outline traced left-close, right-close, right-open,
                        // left-open and back to left-close.
                        pf2.setStartPoint(new Point(closure.left, closure.close));
                        pf2.getSegments().add(new Object()
                            {
                                public LineSegment invoke()
                                {
                                    LineSegment l = new LineSegment();
                                    l.setPoint(new Point(closure.right, closure.close));
                                    return l;
                                }
                            }.invoke());
                        pf2.getSegments().add(new Object()
                            {
                                public LineSegment invoke()
                                {
                                    LineSegment l = new LineSegment();
                                    l.setPoint(new Point(closure.right, closure.open));
                                    return l;
                                }
                            }.invoke());
                        pf2.getSegments().add(new Object()
                            {
                                public LineSegment invoke()
                                {
                                    LineSegment l = new LineSegment();
                                    l.setPoint(new Point(closure.left, closure.open));
                                    return l;
                                }
                            }.invoke());
                        pf2.getSegments().add(new Object()
                            {
                                public LineSegment invoke()
                                {
                                    LineSegment l = new LineSegment();
                                    l.setPoint(new Point(closure.left, closure.close));
                                    return l;
                                }
                            }.invoke());
                        // Create high wick
                        PathFigure pf3 = new PathFigure();
                        pf3.setStartPoint(new Point(closure.center, closure.close));
                        pf3.getSegments().add(new Object()
                            {
                                public LineSegment invoke()
                                {
                                    LineSegment l = new LineSegment();
                                    l.setPoint(new Point(closure.center, closure.high));
                                    return l;
                                }
                            }.invoke());
                        // Setup structure
                        geo.getFigures().add(pf1);
                        geo.getFigures().add(pf2);
                        geo.getFigures().add(pf3);
                        break;
                    // No swap is made here. The open tick points left, the close tick points
                    // right, and the stem runs from low to high.
                    case OHLC:
                        // Open tick, low-high stem, close tick
                        PathFigure pf4 = new PathFigure();
                        pf4.setStartPoint(new Point(closure.left, closure.open));
                        pf4.getSegments().add(new Object()
                            {
                                public LineSegment invoke()
                                {
                                    LineSegment l = new LineSegment();
                                    l.setPoint(new Point(closure.center, closure.open));
                                    return l;
                                }
                            }.invoke());
                        PathFigure pf5 = new PathFigure();
                        pf5.setStartPoint(new Point(closure.center, l));
                        pf5.getSegments().add(new Object()
                            {
                                public LineSegment invoke()
                                {
                                    LineSegment l = new LineSegment();
                                    l.setPoint(new Point(closure.center, closure.high));
                                    return l;
                                }
                            }.invoke());
                        PathFigure pf6 = new PathFigure();
                        pf6.setStartPoint(new Point(closure.center, closure.close));
                        pf6.getSegments().add(new Object()
                            {
                                public LineSegment invoke()
                                {
                                    LineSegment l = new LineSegment();
                                    l.setPoint(new Point(closure.right, closure.close));
                                    return l;
                                }
                            }.invoke());
                        // Setup structure
                        geo.getFigures().add(pf4);
                        geo.getFigures().add(pf5);
                        geo.getFigures().add(pf6);
                        break;
                }
            }
            
            // Apply colors
            if (full)
            {
                // Bars that meet the open < close test use the down brush and mark the shape as
                // negative. Every other bar uses the up brush.
                renderManager.initialRenderFill = fillDown;
                renderManager.actualRenderFill = fillDown;
                renderManager.actualNegativeShape = true;
            }
            else
            {
                renderManager.initialRenderFill = fillUp;
                renderManager.actualRenderFill = fillUp;
                renderManager.actualNegativeShape = false;
            }
            // The category style override runs after the default fill is set, so it can replace
            // that fill before the appearance is applied to the path.
            performCategoryStyleOverride(buckets, i, count, xAxis, paramsParam, view.getIsThumbnailView());
            
            
            // The only difference between the display types here is the first flag passed to
            // setCategoryShapeAppearance.
            if (displayType == PriceDisplayType.OHLC)
                renderManager.setCategoryShapeAppearance(curPath, true, false, false, false);
            else
                renderManager.setCategoryShapeAppearance(curPath, false, false, false, false);
            
            // Update geometry
            if (frameDirty)
                curPath.setData(geo);
        }
        // Invalidate the remainder of shapes.
        priceView.getShapes().setCount(currentIndex);
        // Called once, after all bars are processed and the shape count has been trimmed.
        priceView.frameRendered();
    }
    /**
     * A final holder for per-bar coordinates read by the anonymous geometry builders. Unlike the
     * separate mode holder, it includes low.
     */
    class RenderCombinedGroupingClosure
    {
        public double center;
        public double close;
        public double high;
        public double left;
        public double low;
        public double open;
        public double right;
    }
    
    /**
     * Adds each bar's lines and rectangle to one of two shared groups, chosen by the open < close
     * test, so the whole series draws as two geometries. It only appends; renderFrame calls
     * clearGroupedPriceSymbols before reaching here. Bars with any NaN price are skipped.
     */
    private void renderCombinedGrouping(CategoryFrame frame, FinancialSeriesView view)
    {
        final RenderCombinedGroupingClosure closure = new RenderCombinedGroupingClosure();
        PriceDisplayType displayType = this.getDisplayType();
        Rect effectiveViewport = this.getEffectiveViewport(view);
        double width = Math.max(this.getXAxis().getGroupSize(view.getWindowRect(), view.getViewport(), effectiveViewport) / 2, MIN_WIDTH);
        int i = 0;
        FinancialPriceSeriesView priceView = Caster.dynamicCast(view, FinancialPriceSeriesView.class);
        GeometryGroup posGeo = priceView.getPositiveGroup();
        GeometryGroup negGeo = priceView.getNegativeGroup();
        
        // All prices are added to the two shared geometry groups.
        List__1 buckets = frame.buckets;
        
        // Foreach price.
        for (i = 0; i < buckets.getCount(); i++)
        {
            // Collect parms
            closure.left = ((float[][])buckets.inner)[i][0] - width;
            closure.center = ((float[][])buckets.inner)[i][0];
            closure.right = ((float[][])buckets.inner)[i][0] + width;
            closure.open = ((float[][])buckets.inner)[i][1];
            closure.high = ((float[][])buckets.inner)[i][2];
            closure.low = ((float[][])buckets.inner)[i][3];
            closure.close = ((float[][])buckets.inner)[i][4];
            
            // Avoid NaN
            if (Double.isNaN(closure.open) || Double.isNaN(closure.high) || Double.isNaN(closure.low) || Double.isNaN(closure.close))
                continue;
            
            // Is it falling or ranging?
            boolean full = closure.open < closure.close;
            
            // Get proper geometry
            GeometryGroup targ = full ? negGeo : posGeo;
            
            // Unlike renderSeparate, geometry here is rebuilt on every call, whether or not the
            // frame is dirty.
            switch (displayType)
            {
                // The same swap as in renderSeparate makes open the larger value, so the body's
                // height below is never negative.
                case CANDLESTICK:
                    // Swap open and close
                    if (full)
                    {
                        double temp = closure.open;
                        closure.open = closure.close;
                        closure.close = temp;
                    }
                    // Stem low goes to open
                    targ.getChildren().add(new Object()
                        {
                            public LineGeometry invoke()
                            {
                                LineGeometry l = new LineGeometry();
                                l.setStartPoint(new Point(closure.center, closure.low));
                                l.setEndPoint(new Point(closure.center, closure.open));
                                return l;
                            }
                        }.invoke());
                    // Candle goes from open to close
                    targ.getChildren().add(new Object()
                        {
                            public RectangleGeometry invoke()
                            {
                                RectangleGeometry r = new RectangleGeometry();
                                // The rectangle starts at the smaller value, close, and has a
                                // height of open - close. For example, open 60 and close 40 give a
                                // top of 40 and a height of 20, with a width of right - left,
                                // which is twice the half-width.
                                r.setRect(new Rect(closure.left, closure.close, closure.right - closure.left, closure.open - closure.close));
                                return r;
                            }
                        }.invoke());
                    // High stem from top of candle to high
                    targ.getChildren().add(new Object()
                        {
                            public LineGeometry invoke()
                            {
                                LineGeometry l = new LineGeometry();
                                l.setStartPoint(new Point(closure.center, closure.close));
                                l.setEndPoint(new Point(closure.center, closure.high));
                                return l;
                            }
                        }.invoke());
                    break;
                // No swap is made for OHLC. The open tick runs left of centre and the close tick
                // right of it.
                case OHLC:
                    // Open stem
                    targ.getChildren().add(new Object()
                        {
                            public LineGeometry invoke()
                            {
                                LineGeometry l = new LineGeometry();
                                l.setStartPoint(new Point(closure.left, closure.open));
                                l.setEndPoint(new Point(closure.center, closure.open));
                                return l;
                            }
                        }.invoke());
                    // Low to high stem
                    targ.getChildren().add(new Object()
                        {
                            public LineGeometry invoke()
                            {
                                LineGeometry l = new LineGeometry();
                                l.setStartPoint(new Point(closure.center, closure.low));
                                l.setEndPoint(new Point(closure.center, closure.high));
                                return l;
                            }
                        }.invoke());
                    // Close stem
                    targ.getChildren().add(new Object()
                        {
                            public LineGeometry invoke()
                            {
                                LineGeometry l = new LineGeometry();
                                l.setStartPoint(new Point(closure.center, closure.close));
                                l.setEndPoint(new Point(closure.right, closure.close));
                                return l;
                            }
                        }.invoke());
                    break;
            }
        }
    }
    
    /**
     * Hit tests on the trend line polyline return no data item. Every other shape falls through to
     * the base lookup. The cached view must be set.
     */
    public Object item(Object ctx, Point mousePosition)
    {
        
        if (ctx == this.getFinancialPriceView().getTrendLineManager().getTrendPolyline())
            return null;
        return super.item(ctx, mousePosition);
    }
    // Override for indexed update.
    protected void updateIndexedProperties()
    {
        // The base update always runs. The trend line brush is refreshed only while the series has
        // a non-negative index.
        super.updateIndexedProperties();
        
        if (this.getIndex() < 0)
            return;

        this.getFinancialPriceView().updateTrendlineBrush();
    }
    // Allow trend line to export.
    protected void exportVisualDataOverride(SeriesVisualData svd)
    {
        // Get base
        super.exportVisualDataOverride(svd);

        // Trend line type
        PolyLineVisualData trendShape = new PolyLineVisualData("trendLine", this.getFinancialPriceView().getTrendLineManager().getTrendPolyline());
        // The trend line shape is exported, tagged "Trend", whatever the trend type, even when it
        // is NONE.
        trendShape.getTags().add("Trend");
        svd.getShapes().add(trendShape);
    }
    /**
     * A narrowing cast to float. Precision beyond about seven significant digits is lost, and
     * values outside the float range become infinite.
     */
    private float convertToSingle(double d)
    {
        return (float) d;
    }
    // Override to effect no combination of polygons.
    protected boolean getHasIndividualElements()
    {
        // Always true, so each bar is treated as its own element.
        return true;
    }
}
