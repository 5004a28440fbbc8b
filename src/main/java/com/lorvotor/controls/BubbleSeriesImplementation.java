/*
 * Draws a scatter series whose points are circular markers sized from a radius column and coloured
 * through a fill scale, and builds one legend entry per data item. Setting the member-path
 * properties or the items source registers radius, fill and label columns against the fast items
 * source, and propertyUpdatedOverride turns each change into a re-render, a legend redraw or a
 * thumbnail notice. prepareFrame clears the frame, gives the radius column to the marker manager,
 * sets the shared axis info cache, caches scaled points, winnows markers, sizes and colours them
 * through the view, and prepares the trend line. renderFrame then pushes the markers and the
 * clipped trend line to the view. sizeBubbles maps raw radius values onto the radius scale's pixel
 * range, linearly or logarithmically, and setMarkerColors picks each brush by the item's index in
 * the source.
 */
package com.lorvotor.controls;

/**
 *  Represents a bubble series implementation.
 */
class BubbleSeriesImplementation extends ScatterBaseImplementation
{
    /**
     * Typed handle on the view, stored by onViewCreated; setMarkerColors clears brushes through
     * it, so it stays null until a view has been created.
     */
    private BubbleSeriesView _bubbleView;
    public BubbleSeriesView getBubbleView()
    {
        return this._bubbleView;
    }
    public BubbleSeriesView setBubbleView(BubbleSeriesView value)
    {
        this._bubbleView = value;
        return value;
    }

    /**
     * Creates the view.
     */
    protected SeriesView createView()
    {
        // The view is built with this series as its owner; onViewCreated then keeps it as the
        // typed bubble view.
        return new BubbleSeriesView(this);
    }

    /**
     * Called when the view is created.
     *
     * @param view The view.
     */
    public void onViewCreated(SeriesView view)
    {
        // Base handling runs first, and then the view is cast to BubbleSeriesView, so a view of
        // any other type would throw ClassCastException here.
        super.onViewCreated(view);
        this.setBubbleView((BubbleSeriesView)view);
    }

    /**
     * Creates a new instance of the <see cref="BubbleSeriesImplementation" /> class.
     *
     */
    public BubbleSeriesImplementation()
    {
        this.setDefaultStyleKey(BubbleSeriesImplementation.class);
        // The bubbles are the series' markers, so they are drawn as circles unless told otherwise.
        this.setMarkerType(MarkerType.CIRCLE);
        // The previous, transition and current frames each get their own ScatterFrame instance, so
        // filling one frame does not change the other two.
        this.previousFrame = new ScatterFrame();
        this.transitionFrame = new ScatterFrame();
        this.currentFrame = new ScatterFrame();
    }

    private Rect _operatingWindowRect;
    private Rect setOperatingWindowRect(Rect value)
    {
        this._operatingWindowRect = value;
        return value;
    }
    private Rect getOperatingWindowRect()
    {
        return this._operatingWindowRect;
    }

    private Rect _operatingViewportRect;
    private Rect setOperatingViewportRect(Rect value)
    {
        this._operatingViewportRect = value;
        return value;
    }
    private Rect getOperatingViewportRect()
    {
        return this._operatingViewportRect;
    }

    /**
     * Gets the internal radius column.
     */
    public IFastItemColumn__1<Double> getInternalRadiusColumn()
    {
        // Returns the same column as getRadiusColumn, which is whatever RadiusMemberPath last
        // registered against the items source, or null before any source is set.
        return this.getRadiusColumn();
    }

    /**
     * Replaced by a new list on each createLegendItems run, holding one ContentControl per source
     * item; null until the first legend build.
     */
    private List__1<UIElement> _legendItems;
    public List__1<UIElement> setLegendItems(List__1<UIElement> value)
    {
        this._legendItems = value;
        return value;
    }
    public List__1<UIElement> getLegendItems()
    {
        return this._legendItems;
    }

    /**
     * These name constants match the strings passed to raisePropertyChanged, and
     * propertyUpdatedOverride switches on those same strings.
     */
    public static final String FillMemberPathPropertyName = "FillMemberPath";
    /**
     * Identifies the <see cref="FillMemberPath"/> dependency property.
     */
    public static DependencyProperty fillMemberPathProperty = DependencyProperty.register(
        BubbleSeriesImplementation.FillMemberPathPropertyName, 
        String.class, 
        BubbleSeriesImplementation.class, 
        new PropertyMetadata(
            new PropertyChangedCallback()
            {
                // The callback only re-raises the change under the property name;
                // propertyUpdatedOverride does the real work of re-registering the fill column and
                // redrawing the legend.
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ((BubbleSeriesImplementation)d).raisePropertyChanged("FillMemberPath", e.getOldValue(), e.getNewValue());
                }
            }));

    /**
     * Gets or sets the fill member path.
     */
    public String setFillMemberPath(String value)
    {
        this.setValue(BubbleSeriesImplementation.fillMemberPathProperty, value);
        return value;
    }

    public String getFillMemberPath()
    {
        return (String)this.getValue(BubbleSeriesImplementation.fillMemberPathProperty);
    }

    public static final String FillScalePropertyName = "FillScale";
    /**
     * Identifies the <see cref="FillScale"/> dependency property.
     */
    public static DependencyProperty fillScaleProperty = DependencyProperty.register(
        BubbleSeriesImplementation.FillScalePropertyName, 
        BrushScaleImplementation.class, 
        BubbleSeriesImplementation.class, 
        new PropertyMetadata(
            new PropertyChangedCallback()
            {
                // A FillScale change reaches propertyUpdatedOverride, which re-renders, redraws
                // the legend and updates the thumbnail appearance.
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ((BubbleSeriesImplementation)d).raisePropertyChanged("FillScale", e.getOldValue(), e.getNewValue());
                }
            }));

    /**
     * Gets or sets the fill scale.
     */
    public BrushScaleImplementation setFillScale(BrushScaleImplementation value)
    {
        this.setValue(BubbleSeriesImplementation.fillScaleProperty, value);
        return value;
    }

    public BrushScaleImplementation getFillScale()
    {
        return (BrushScaleImplementation)this.getValue(BubbleSeriesImplementation.fillScaleProperty);
    }

    public static final String FillColumnPropertyName = "FillColumn";
    /**
     * Assigned only from propertyUpdatedOverride, by registering FillMemberPath against the
     * current items source; it stays null when that path is null or empty.
     */
    private IFastItemColumn__1<Double> _fillColumn;
    private IFastItemColumn__1<Double> setFillColumn(IFastItemColumn__1<Double> value)
    {
        // Reference comparison: assigning the same column again raises no change, so it causes no
        // extra re-render.
        if (this._fillColumn != value)
        {
            IFastItemColumn__1<Double> old = this.getFillColumn();
            this._fillColumn = value;
            // Raising FillColumn routes to propertyUpdatedOverride, which re-renders the series
            // and signals a thumbnail appearance change.
            this.raisePropertyChanged("FillColumn", old, this.getFillColumn());
        }

        return value;
    }

    public IFastItemColumn__1<Double> getFillColumn()
    {
        return this._fillColumn;
    }

    public static final String LabelMemberPathPropertyName = "LabelMemberPath";
    /**
     * Identifies the <see cref="LabelMemberPath"/> dependency property.
     */
    public static DependencyProperty labelMemberPathProperty = DependencyProperty.register(
        BubbleSeriesImplementation.LabelMemberPathPropertyName, 
        String.class, 
        BubbleSeriesImplementation.class, 
        new PropertyMetadata(
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ((BubbleSeriesImplementation)d).raisePropertyChanged("LabelMemberPath", e.getOldValue(), e.getNewValue());
                }
            }));

    /**
     * Gets or sets the label member path for this series.
     */
    public String setLabelMemberPath(String value)
    {
        this.setValue(BubbleSeriesImplementation.labelMemberPathProperty, value);
        return value;
    }

    public String getLabelMemberPath()
    {
        return (String)this.getValue(BubbleSeriesImplementation.labelMemberPathProperty);
    }

    public static final String LabelColumnPropertyName = "LabelColumn";
    /**
     * Holds arbitrary objects; createLegendItems turns each non-null item into the legend label
     * with toString.
     */
    private IFastItemColumn__1<Object> _labelColumn;
    private IFastItemColumn__1<Object> setLabelColumn(IFastItemColumn__1<Object> value)
    {
        if (this._labelColumn != value)
        {
            IFastItemColumn__1<Object> old = this.getLabelColumn();
            this._labelColumn = value;
            this.raisePropertyChanged("LabelColumn", old, this.getLabelColumn());
        }

        return value;
    }

    public IFastItemColumn__1<Object> getLabelColumn()
    {
        return this._labelColumn;
    }

    public static final String RadiusScalePropertyName = "RadiusScale";
    /**
     * Identifies the <see cref="RadiusScale"/> dependency property.
     */
    public static DependencyProperty radiusScaleProperty = DependencyProperty.register(
        BubbleSeriesImplementation.RadiusScalePropertyName, 
        SizeScaleImplementation.class, 
        BubbleSeriesImplementation.class, 
        new PropertyMetadata(
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ((BubbleSeriesImplementation)d).raisePropertyChanged("RadiusScale", e.getOldValue(), e.getNewValue());
                }
            }));

    /**
     * Gets or sets the radius scale.
     */
    public SizeScaleImplementation setRadiusScale(SizeScaleImplementation value)
    {
        this.setValue(BubbleSeriesImplementation.radiusScaleProperty, value);
        return value;
    }

    public SizeScaleImplementation getRadiusScale()
    {
        return (SizeScaleImplementation)this.getValue(BubbleSeriesImplementation.radiusScaleProperty);
    }

    public static final String RadiusColumnPropertyName = "RadiusColumn";
    private IFastItemColumn__1<Double> _radiusColumn;
    private IFastItemColumn__1<Double> setRadiusColumn(IFastItemColumn__1<Double> value)
    {
        if (this._radiusColumn != value)
        {
            IFastItemColumn__1<Double> old = this.getRadiusColumn();
            this._radiusColumn = value;
            // A RadiusColumn change resets the trend line manager, re-renders and signals that
            // thumbnail data changed.
            this.raisePropertyChanged("RadiusColumn", old, this.getRadiusColumn());
        }

        return value;
    }

    public IFastItemColumn__1<Double> getRadiusColumn()
    {
        return this._radiusColumn;
    }

    public static final String RadiusMemberPathPropertyName = "RadiusMemberPath";
    /**
     * Identifies the <see cref="RadiusMemberPath"/> dependency property.
     */
    public static DependencyProperty radiusMemberPathProperty = DependencyProperty.register(
        BubbleSeriesImplementation.RadiusMemberPathPropertyName, 
        String.class, 
        BubbleSeriesImplementation.class, 
        new PropertyMetadata(null, 
            new PropertyChangedCallback()
            {
                // Unlike the other properties here, this metadata gives an explicit null default
                // before the callback.
                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
                {
                    ((BubbleSeriesImplementation)d).raisePropertyChanged("RadiusMemberPath", e.getOldValue(), e.getNewValue());
                }
            }));

    /**
     * Gets or sets a string that indicates which property to use to retrieve the radius values for the bubbles.
     */
    public String setRadiusMemberPath(String value)
    {
        this.setValue(BubbleSeriesImplementation.radiusMemberPathProperty, value);
        return value;
    }

    public String getRadiusMemberPath()
    {
        return (String)this.getValue(BubbleSeriesImplementation.radiusMemberPathProperty);
    }

    /**
     * Core logic for calculating the cached points of this series.
     *
     * @param view The view.
     * @param frame The current rendering frame.
     * @param length The length.
     * @param windowRect The window rectangle.
     * @param viewportRect The viewport rectangle.
     */
    public void calculateCachedPoints(ScatterBaseView view, ScatterFrame frame, int length, Rect windowRect, Rect viewportRect)
    {
        // The cache dictionary is recreated only when the point count fits within MaximumMarkers.
        // For example, with MaximumMarkers 400, a length of 250 gets a new dictionary sized 250
        // and every finite point is cached, while a length of 1000 creates no dictionary and the
        // add branch below never runs.
        if (length <= this.getMaximumMarkers())
        {
            frame.setCachedPoints(new Dictionary__2<>(new TypeInfo(Object.class), new TypeInfo(OwnedPoint.class), length));
        }

        int maxCacheableCount = this.getMaximumMarkers();
        IFastItemsSource ifis = this.getFastItemsSource();
        // Both scaler parameter sets share the window, viewport and effective viewport; only the
        // inversion flag differs, and it is read from the axis info cache that prepareFrame sets
        // just before calling this.
        Rect effectiveViewport = this.getEffectiveViewport(view);
        ScalerParamsImplementation xScaleParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getAxisInfoCache().getXAxisIsInverted(), effectiveViewport);
        ScalerParamsImplementation yScaleParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getAxisInfoCache().getYAxisIsInverted(), effectiveViewport);
        for (int i = 0; i < length; i++)
        {
            double xValue = this.getXColumn().getItem(i);
            double yValue = this.getYColumn().getItem(i);
            // Converts the raw X and Y column values to pixel coordinates through each axis.
            Point p = new Point(
                this.getAxisInfoCache().getXAxis().getScaledValue(xValue, xScaleParams), 
                this.getAxisInfoCache().getYAxis().getScaledValue(yValue, yScaleParams));
            // A point whose scaled X or Y is infinite is skipped outright and never reaches the
            // cache.
            if (Double.isInfinite(p.getX()) || Double.isInfinite(p.getY()))
            {
                continue;
            }

            Object item = ifis.getItem(i);
            // Keyed by data item: when a later index holds an item already present, the point
            // cached first is kept.
            if (length <= maxCacheableCount && !frame.getCachedPoints().containsKey(item))
            {
                // The cached entry keeps the raw column values next to the scaled pixel point and
                // its owning item.
                Point cacheData = new Point(xValue, yValue);
                OwnedPoint ownedPoint = new OwnedPoint();
                ownedPoint.setOwnerItem(item);
                ownedPoint.setColumnValues(cacheData);
                ownedPoint.setPoint(p);
                frame.getCachedPoints().add(item, ownedPoint);
            }
        }
    }

    /**
     * Renders the specified <see cref="ScatterFrame" />.
     *
     * @param frame The frame.
     * @param view The scatter base view.
     */
    public void renderFrame(ScatterFrame frame, ScatterBaseView view)
    {
        // Rebuilds the axis cache from the current axes before drawing. Unlike the prepareFrame
        // version, it does not set a fast items source.
        ScatterAxisInfoCache axisInfoCache = new ScatterAxisInfoCache();
        axisInfoCache.setXAxis(this.getXAxis());
        axisInfoCache.setYAxis(this.getYAxis());
        axisInfoCache.setXAxisIsInverted(this.getXAxis().getIsInverted());
        axisInfoCache.setYAxisIsInverted(this.getYAxis().getIsInverted());
        this.setAxisInfoCache(axisInfoCache);
        // Markers prepared into the frame are handed to the bubble view's marker manager, which
        // honours the lightweight-marker setting.
        Caster.dynamicCast(view, BubbleSeriesView.class).getMarkerManager().render(frame.getMarkers(), this.getUseLightweightMarkers());
        view.renderMarkers();
        // The trend clipper gets only the viewport's bottom and top, with NaN in the other two
        // positions, and writes into the trend polyline's own point collection.
        Clipper clipper = new Clipper(Double.NaN, view.getViewport()._bottom, Double.NaN, view.getViewport()._top, false);
        clipper.setTarget(view.getTrendLineManager().getTrendPolyline().getPoints());
        view.getTrendLineManager().rasterizeTrendLine(frame.getTrendLine(), clipper);
    }

    /**
     * Prepares the frame.
     *
     * @param frame The frame.
     * @param view The scatter base view.
     */
    public void prepareFrame(ScatterFrame frame, ScatterBaseView view)
    {
        // Clearing first means a reused frame never keeps markers or trend points from an earlier
        // pass, even when the method returns early for empty data.
        frame.getMarkers().clear();
        frame.getTrendLine().clear();
        BubbleSeriesView bubbleView = Caster.dynamicCast(view, BubbleSeriesView.class);
        ((BubbleMarkerManager)bubbleView.getMarkerManager()).setRadiusColumn(this.getRadiusColumn());
        // Uses the shorter of the X and Y column counts, and a missing column counts as zero. For
        // example, 120 X values and 100 Y values give 100, and no Y column gives 0, which leads to
        // the early return.
        int length = Math.min(this.getXColumn() != null ? this.getXColumn().getCount() : 0, this.getYColumn() != null ? this.getYColumn().getCount() : 0);
        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        Rect effectiveViewport = this.getEffectiveViewport(view);
        Rect contentViewport = this.getContentViewport(view);
        ScalerParamsImplementation xScaleParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getXAxis().getIsInverted(), effectiveViewport);
        ScalerParamsImplementation yScaleParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getYAxis().getIsInverted(), effectiveViewport);
        // With no points, the frame is left cleared and no axis cache, markers or trend line are
        // produced.
        if (length < 1)
        {
            return;
        }

        // This cache is shared state: calculateCachedPoints reads axes and inversion flags from
        // it, so it has to be set before that call.
        ScatterAxisInfoCache axisInfoCache = new ScatterAxisInfoCache();
        axisInfoCache.setXAxis(this.getXAxis());
        axisInfoCache.setYAxis(this.getYAxis());
        axisInfoCache.setXAxisIsInverted(this.getXAxis().getIsInverted());
        axisInfoCache.setYAxisIsInverted(this.getYAxis().getIsInverted());
        axisInfoCache.setFastItemsSource(this.getFastItemsSource());
        this.setAxisInfoCache(axisInfoCache);
        this.calculateCachedPoints(bubbleView, frame, length, windowRect, viewportRect);
        // Winnowing is bounded by MaximumMarkers and Resolution. Sizing and colouring on the view
        // come after it, so they act on the markers it leaves.
        bubbleView.getMarkerManager().winnowMarkers(frame.getMarkers(), this.getMaximumMarkers(), windowRect, viewportRect, this.getResolution());
        bubbleView.createMarkerSizes();
        bubbleView.setMarkerColors();
        // This trend line clipper uses the whole viewport rectangle and writes straight into the
        // frame's trend line.
        Clipper clipper = new Clipper(viewportRect, false);
        clipper.setTarget(frame.getTrendLine());
        // The trend line's X range comes from the content viewport's left and right edges,
        // converted back to axis values.
        double xAxisMinValue = this.getXAxis().getUnscaledValue(contentViewport._left, xScaleParams);
        double xAxisMaxValue = this.getXAxis().getUnscaledValue(contentViewport._right, xScaleParams);
        TrendResolutionParams trendParams = new TrendResolutionParams();
        trendParams.setResolution(this.getResolution());
        trendParams.setViewport(viewportRect);
        trendParams.setWindow(windowRect);
        // The trend line is fitted on the raw X and Y columns. The two callbacks map fitted values
        // to pixels using the scaler parameters captured above.
        bubbleView.getTrendLineManager().prepareLine(frame.getTrendLine(), 
            this.getTrendLineType(), 
            this.getXColumn(), 
            this.getYColumn(), 
            this.getTrendLinePeriod(),                
            new Func__2<Double, Double>()
            {
                public Double invoke(Double arg)                
                {
                    return BubbleSeriesImplementation.this.getXAxis().getScaledValue(arg.doubleValue(), xScaleParams);
                }
            },
            new Func__2<Double, Double>()
            {
                public Double invoke(Double arg)                
                {
                    return BubbleSeriesImplementation.this.getYAxis().getScaledValue(arg.doubleValue(), yScaleParams);
                }
            },
            trendParams, 
            clipper, 
            xAxisMinValue, 
            xAxisMaxValue);
    }

    private void drawLegend()
    {
        // Without a series viewer no legend is drawn.
        if (this.getSeriesViewer() == null)
        {
            return;
        }

        // Only item legends are handled; any other legend type leaves this method with nothing to
        // do.
        ItemLegendImplementation legend = Caster.dynamicCast(this.getActualLegend(), ItemLegendImplementation.class);

        if (legend != null)
        {
            // The series' old entries are cleared before the rebuild, and rendering comes last so
            // the legend shows the new list.
            legend.clearLegendItems(this);
            this.createLegendItems();
            legend.renderLegend(this);
        }
    }

    /**
     * Gets linear representation of a data item.
     *
     * @param lowerValue The lower value of the range.
     * @param upperValue The upper value of the range.
     * @param lowerSize The lower size of the range.
     * @param largerSize The larger size of the range.
     * @param sizeValue The size value.
     * @return The size in pixels corresponding to <c>size</c>.
     */
    public static double getLinearSize(double lowerValue, double upperValue, double lowerSize, double largerSize, double sizeValue)
    {
        // Values at or below the lower bound, NaN and infinities all map to lowerSize, and values
        // at or above the upper bound map to largerSize. Division by zero cannot happen: when both
        // bounds are equal, every value is caught by one of the two clamps.
        if (sizeValue <= lowerValue || Double.isNaN(sizeValue) || Double.isInfinite(sizeValue))
        {
            return lowerSize;
        }

        if (sizeValue >= upperValue)
        {
            return largerSize;
        }

        // Straight-line interpolation. For example, with values 0 to 100, sizes 10 to 50 and a
        // value of 25: 10 + 40 / 100 * 25 = 20.
        return lowerSize + (largerSize - lowerSize) / (upperValue - lowerValue) * (sizeValue - lowerValue);
    }

    /**
     * Gets logarithmic representation of a data item.
     *
     * @param lowerValue The lower value of the range.
     * @param upperValue The upper value of the range.
     * @param lowerSize The lower size of the range.
     * @param largerSize The larger size of the range.
     * @param logarithmBase The logarithm base.
     * @param sizeValue The size value.
     * @return The size in pixels
     */
    public static double getLogarithmicSize(double lowerValue, double upperValue, double lowerSize, double largerSize, double logarithmBase, double sizeValue)
    {
        // The value and both bounds move into log space and then share the linear mapping. For
        // example, base 10, range 1 to 1000, sizes 10 to 40 and a value of 100: log 2 within 0 to
        // 3 gives 10 + 30 / 3 * 2 = 30.
        double logSizeValue = MathHelpers.logBase(sizeValue, logarithmBase);

        return BubbleSeriesImplementation.getLinearSize(
            MathHelpers.logBase(lowerValue, logarithmBase), 
            MathHelpers.logBase(upperValue, logarithmBase), 
            lowerSize, 
            largerSize, 
            logSizeValue);
    }

    /**
     * Validate properties of Series and its binding items.
     *
     * @param view Instance of the View for parent series.
     * @return If series is valid for show then true otherwise false.
     */
    public boolean validateSeries(Rect xAxisIn, Rect yAxisIn, SeriesView view)
    {
        // The base result is kept unless the radius data fails a check, and it is never turned
        // from false to true.
        boolean ret = super.validateSeries(xAxisIn, yAxisIn, view);

        // The series is invalid when there is no radius column or items source, the radius column
        // is empty, or its count differs from the source's. For example, 50 items with 48 radius
        // values give false.
        if (this.getRadiusColumn() == null ||
            this.getFastItemsSource() == null ||
            this.getRadiusColumn().getCount() == 0 ||
            this.getFastItemsSource().getCount() != this.getRadiusColumn().getCount())
        {
            ret = false;
        }

        return ret;
    }

    /**
     * Determines whether the series must react to the specified data change.
     *
     * @param propertyName Name of the property.
     * @param action The data change action.
     */
    protected boolean mustReact(String propertyName, FastItemsSourceEventAction action)
    {
        // Any action other than CHANGE, such as an insert, remove or reset, always causes a
        // reaction.
        if (action != FastItemsSourceEventAction.CHANGE)
        {
            return true;
        }

        // A null property name gives no field to match, so the change is treated as affecting the
        // series.
        if (propertyName == null)
        {
            return true;
        }

        // Only the X, Y and radius paths count, so a change reported for a property bound only
        // through FillMemberPath or LabelMemberPath returns false here.
        return StringHelper.areEqual(this.getXMemberPath(), propertyName) || StringHelper.areEqual(this.getYMemberPath(), propertyName) || StringHelper.areEqual(this.getRadiusMemberPath(), propertyName);
    }

    private void createLegendItems()
    {
        IFastItemsSource ifis;
        ItemLegendImplementation l = Caster.dynamicCast(this.getActualLegend(), ItemLegendImplementation.class);
        // The items source is read inside the condition, so the list is rebuilt only when both an
        // item legend and a source exist.
        if (l != null && (ifis = this.getFastItemsSource()) != null)
        {
            // A fresh list on each rebuild, so entries from an earlier build never carry over.
            this.setLegendItems(new List__1<>(new TypeInfo(UIElement.class)));
            for (int i = 0; i < ifis.getCount(); i++)
            {
                Brush cBrush = null;
                // Brush choice comes in order of priority: a value scale with a fill column picks
                // by index from that column, a custom palette picks by index and total count, any
                // other scale picks by index alone, and with no scale the brush stays null.
                if (Caster.dynamicCast(this.getFillScale(), ValueBrushScaleImplementation.class) != null && this.getFillColumn() != null)
                {
                    cBrush = ((ValueBrushScaleImplementation)this.getFillScale()).getBrushByIndex(i, this.getFillColumn());
                }
                else if (Caster.dynamicCast(this.getFillScale(), CustomPaletteBrushScaleImplementation.class) != null)
                {
                    cBrush = ((CustomPaletteBrushScaleImplementation)this.getFillScale()).getBrush(i, ifis.getCount());
                }
                else if (this.getFillScale() != null)
                {
                    cBrush = this.getFillScale().getBrush(i);
                }

                ContentControl legendItem = new ContentControl();
                // The label is empty text when there is no label column or the item at this index
                // is null.
                String actualLabel = this.getLabelColumn() != null && this.getLabelColumn().getItem(i) != null ? this.getLabelColumn().getItem(i).toString() : "";
                DataContext dataContext = new DataContext();
                dataContext.setSeries(this);
                dataContext.setItem(ifis.getItem(i));
                dataContext.setItemBrush(cBrush);
                dataContext.setItemLabel(actualLabel);
                legendItem.setContent(dataContext);
                legendItem.setContentTemplate(this.getDiscreteLegendItemTemplate());
                this.getLegendItems().add(legendItem);
            }
        }
    }

    /**
     * Reacts to data being updated.
     *
     * @param args The arguments.
     * @param startIndex The start index.
     * @param itemsAffected The items affected.
     * @param propertyName Name of the property.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction args, int startIndex, int itemsAffected, String propertyName)
    {
        // Base data handling runs first, so the legend is rebuilt from the updated source.
        super.dataUpdatedOverride(args, startIndex, itemsAffected, propertyName);
        this.drawLegend();
    }

    /**
     * Notifies that the brush scales have been marked as dirty.
     *
     */
    public void notifyBrushScalesDirty()
    {
        // The legend is rebuilt after the base handling because legend brushes come from the fill
        // scale.
        super.notifyBrushScalesDirty();
        this.drawLegend();
    }

    /**
     * Notifies that the size scales have been marked as dirty.
     *
     */
    public void notifySizeScalesDirty()
    {
        // The legend is redrawn after the base size-scale handling.
        super.notifySizeScalesDirty();
        this.drawLegend();
    }

    /**
     * Changes to dependency properties.
     *
     * @param sender The sender.
     * @param propertyName Name of the property.
     * @param oldValue The old value.
     * @param newValue The new value.
     */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // A null name is mapped to an empty string because a switch on a null String throws
        // NullPointerException; the empty string matches no case.
        switch (propertyName == null ? "" : propertyName)
        {
            case "FastItemsSource":
                // All three columns are deregistered from the old source and cleared, so none
                // stays tied to the old data.
                if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
                {
                    IFastItemsSource ifis = (IFastItemsSource)oldValue;
                    ifis.deregisterColumn(this.getRadiusColumn());
                    ifis.deregisterColumn(this.getFillColumn());
                    ifis.deregisterColumn(this.getLabelColumn());
                    this.setRadiusColumn(null);
                    this.setFillColumn(null);
                    this.setLabelColumn(null);
                }

                if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
                {
                    // Radius and label columns are always registered, but the fill column only
                    // when FillMemberPath is non-empty, so without a fill path it remains null.
                    this.setRadiusColumn(this.registerDoubleColumn(this.getRadiusMemberPath()));
                    if (!StringHelper.isNullOrEmpty(this.getFillMemberPath()))
                    {
                        this.setFillColumn(this.registerDoubleColumn(this.getFillMemberPath()));
                    }

                    this.setLabelColumn(this.registerObjectColumn(this.getLabelMemberPath()));
                }

                // The series is re-rendered before the legend is rebuilt from the new source.
                this.renderSeries(false);
                this.drawLegend();
                break;

            case "RadiusMemberPath":
                // A path change re-registers only when a source exists; otherwise the new path is
                // picked up by the next FastItemsSource change.
                if (this.getFastItemsSource() != null)
                {
                    this.getFastItemsSource().deregisterColumn(this.getRadiusColumn());
                    // setRadiusColumn raises RadiusColumn when the column differs, which triggers
                    // the re-render in the case below.
                    this.setRadiusColumn(this.registerDoubleColumn(this.getRadiusMemberPath()));
                    this.drawLegend();
                }

                break;

            case "RadiusColumn":
                // The trend line manager is reset because the radius data behind the markers
                // changed.
                this.getScatterView().getTrendLineManager().reset();
                this.renderSeries(false);
                this.notifyThumbnailDataChanged();
                break;

            case "RadiusScale":
                // The radius scale affects only bubble sizes, so the thumbnail is told its
                // appearance changed, not its data.
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;

            case "DiscreteLegendItemTemplate":
                this.drawLegend();
                break;

            case "FillScale":
                this.renderSeries(false);
                this.drawLegend();
                this.notifyThumbnailAppearanceChanged();
                break;

            case "FillColumn":
                this.renderSeries(false);
                this.notifyThumbnailAppearanceChanged();
                break;

            case "FillMemberPath":
                if (this.getFastItemsSource() != null)
                {
                    this.getFastItemsSource().deregisterColumn(this.getFillColumn());
                    // The fill column is re-registered even when the new path is empty, unlike the
                    // FastItemsSource case, which skips an empty fill path.
                    this.setFillColumn(this.registerDoubleColumn(this.getFillMemberPath()));
                    this.drawLegend();
                }

                break;

            case "LabelMemberPath":
                if (this.getFastItemsSource() != null)
                {
                    this.getFastItemsSource().deregisterColumn(this.getLabelColumn());
                    this.setLabelColumn(this.registerObjectColumn(this.getLabelMemberPath()));
                    this.drawLegend();
                }

                break;

            case "ActualLegend":
                // The previous legend has this series' entries removed before the legend now in
                // use is drawn.
                ItemLegendImplementation old = Caster.dynamicCast(oldValue, ItemLegendImplementation.class);
                if (old != null)
                {
                    old.clearLegendItems(this);
                }

                this.drawLegend();
                break;

        }
    }

    /**
     * Sizes the bubbles.
     *
     * @param markers The markers.
     * @param sizes The marker sizes.
     * @param viewportRect viewportRect of view
     * @param viewerViewportWidth Whether the sizes are scaled by the ratio of this width to the viewer's viewport width.
     */
    public void sizeBubbles(List__1<Marker> markers, DoubleList sizes, Rect viewportRect, boolean viewerViewportWidth)
    {
        // The value range is the radius column's own minimum and maximum, so bubbles are sized
        // relative to the data range, not to absolute values.
        double lowerValue = this.getRadiusColumn().getMinimum();
        double upperValue = this.getRadiusColumn().getMaximum();
        if (this.getRadiusScale() != null)
        {
            double lowerSize = this.getRadiusScale().getMinimumValue();
            double largerSize = this.getRadiusScale().getMaximumValue();
            int logarithmBase = this.getRadiusScale().getLogarithmBase();
            // Adds this series to the scale's series list once; the contains check stops
            // duplicates on repeated sizing.
            if (!this.getRadiusScale().getSeries().contains(this))
            {
                this.getRadiusScale().getSeries().add(this);
            }

            // The sizes list is rewritten in place, changing raw radius values into pixel sizes.
            if (this.getRadiusScale().getIsLogarithmic())
            {
                for (int i = 0; i < sizes.getCount(); i++)
                {
                    sizes.inner[i] = BubbleSeriesImplementation.getLogarithmicSize(lowerValue, upperValue, lowerSize, largerSize, logarithmBase, sizes.inner[i]);
                }
            }
            else
            {
                for (int i = 0; i < sizes.getCount(); i++)
                {
                    sizes.inner[i] = BubbleSeriesImplementation.getLinearSize(lowerValue, upperValue, lowerSize, largerSize, sizes.inner[i]);
                }
            }
        }

        // The width to compare against is the view's viewport if non-empty, else the viewer's
        // viewport if non-empty, else the passed rectangle, which makes the ratio 1. For example,
        // a passed width of 200 against a view width of 400 gives 0.5, so a 30 px bubble becomes
        // 15 px.
        if (viewerViewportWidth)
        {
            double viewportWidth = viewportRect._width;
            if (!this.getView().getViewport().getIsEmpty())
            {
                viewportWidth = this.getView().getViewport()._width;
            }
            else if (this.getSeriesViewer() != null && !this.getSeriesViewer().getViewportRect().getIsEmpty())
            {
                viewportWidth = this.getSeriesViewer().getViewportRect()._width;
            }

            double ratio = viewportRect._width / viewportWidth;
            for (int i = 0; i < sizes.getCount(); i++)
            {
                sizes.inner[i] = sizes.inner[i] * ratio;
            }
        }

        // Each marker takes the size at its own position, so sizes needs at least as many entries
        // as there are markers. Negative sizes are clamped to zero, and width equals height so the
        // markers stay round.
        for (int i = 0; i < markers.getCount(); i++)
        {
            Marker marker = markers.inner[i];
            marker.setWidth(Math.max(0.0, sizes.inner[i]));
            marker.setHeight(Math.max(0.0, sizes.inner[i]));
        }
    }

    /**
     * Sets the marker colors.
     *
     * @param markers The markers.
     *
     * Optionally use a custom palette.
     */
    public void setMarkerColors(List__1<Marker> markers)
    {
        // Adds this series to the fill scale's series list once, as sizeBubbles does for the
        // radius scale.
        if (this.getFillScale() != null && !this.getFillScale().getSeries().contains(this))
        {
            this.getFillScale().getSeries().add(this);
        }

        CustomPaletteBrushScaleImplementation ps = Caster.dynamicCast(this.getFillScale(), CustomPaletteBrushScaleImplementation.class);
        ValueBrushScaleImplementation vs = Caster.dynamicCast(this.getFillScale(), ValueBrushScaleImplementation.class);
        BrushScaleImplementation scaleRef = this.getFillScale();
        // Brushes are cleared on the main view and, if present, the thumbnail view when there is
        // no scale, the scale is not ready, or a value scale has no fill member path.
        if (this.getFillScale() == null || !this.getFillScale().getIsReady() || (vs != null && this.getFillMemberPath() == null))
        {
            this.getBubbleView().clearMarkerBrushes();
            BubbleSeriesView thumbView = Caster.dynamicCast(this.getThumbnailView(), BubbleSeriesView.class);
            if (thumbView != null)
            {
                thumbView.clearMarkerBrushes();
            }

            return;
        }

        int count = markers.getCount();
        IFastItemsSource sources = this.getFastItemsSource();
        for (int i = 0; i < count; i++)
        {
            // Only markers whose content is a DataContext get a brush; others are left unchanged.
            Object content = markers.inner[i].getContent();
            DataContext dc = Caster.dynamicCast(content, DataContext.class);
            if (dc != null)
            {
                Brush cBrush = null;
                // The brush is chosen by the item's index in the source, not by the marker's
                // position, so a winnowed marker keeps its item's colour. For example, the marker
                // for the item at source index 7 gets brush 7.
                int sourceIndex = sources.indexOf(dc.getItem());
                if (ps != null)
                {
                    cBrush = ps.getBrush(sourceIndex, sources.getCount());
                }
                else if (vs != null)
                {
                    cBrush = vs.getBrushByIndex(sourceIndex, this.getFillColumn());
                }
                else if (scaleRef != null)
                {
                    cBrush = scaleRef.getBrush(sourceIndex);
                }

                dc.setItemBrush(cBrush);
            }
        }
    }
}
