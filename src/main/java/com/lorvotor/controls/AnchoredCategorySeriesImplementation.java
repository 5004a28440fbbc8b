/*
 * Provides the shared behaviour for category series that plot a single numeric value per item and
 * can carry a trendline, markers and error bars. A value column is registered on the items source
 * from ValueMemberPath and is re-registered whenever the source or the path changes; the column's
 * count and extremes then give the axis ranges. The trendline manager, bucket calculator and
 * marker collision detector are all reached through the anchored view. That view is stored by
 * onViewCreated and must be set before property updates, data updates or rendering run. Each
 * render clears one CategoryFrame, fills it with prepareFrame and then draws it with renderFrame;
 * alternate views follow the same order using a separate reused frame.
 */
package com.lorvotor.controls;

//This class is like a type of callout or anchor so that this SeriesImplementation can support things like markers, errorbars, and trendlines

abstract class AnchoredCategorySeriesImplementation extends CategorySeriesImplementation implements IIsCategoryBased, IHasSingleValueCategory, IHasCategoryTrendline
{
    /**
     * This must match the name registered for markerCollisionAvoidanceProperty, because
     * propertyUpdatedOverride uses it as a switch case to trigger a re-render.
     */
    private static final String MarkerCollisionAvoidancePropertyName = "MarkerCollisionAvoidance";

	/**
	 * Assigned only by onViewCreated. Trendline, bucket and brush handling throughout the class
	 * reads the view back through getAnchoredView.
	 */
	public AnchoredCategorySeriesView setAnchoredView(AnchoredCategorySeriesView value)
	{
		this._anchoredView = value;
		return value;
	}
	private com.lorvotor.controls.AnchoredCategorySeriesView _anchoredView;
	public AnchoredCategorySeriesView getAnchoredView()
	{
		return this._anchoredView;
	}

	@Override
	protected SeriesView createView()
	{
		// onViewCreated casts the view it receives to AnchoredCategorySeriesView, and this factory
		// supplies that type.
		return new AnchoredCategorySeriesView(this);
	}

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The base handling runs first; after that, the typed reference is cached so later calls
		// skip the cast.
		setAnchoredView((AnchoredCategorySeriesView)view);
	}

	/**
	 * This flag only gates the ValueColumn change notification in setValueColumn; the column
	 * itself is still replaced while notifications are suspended.
	 */
	public boolean setShouldSuspendChangedNotification(boolean value)
	{
		this._shouldSuspendChangedNotification = value;
		return value;
	}
	private boolean _shouldSuspendChangedNotification;
	public boolean getShouldSuspendChangedNotification()
	{
		return this._shouldSuspendChangedNotification;
	}

	public AnchoredCategorySeriesImplementation()
	{
		// getCategoryView() must already return a view at this point, because its bucket
		// calculator is read immediately. The series itself fills three of the frame preparer's
		// argument slots.
		setLineRasterizer(new CategoryLineRasterizer());
		setFramePreparer(new CategoryFramePreparer(this, getCategoryView(), this, this, getCategoryView().getBucketCalculator()));
	}

	/**
	 * renderFrame calls this as its last step. It draws nothing here, so a subclass that shows
	 * error bars overrides it.
	 */
	public void renderErrorBars(CategoryFrame frame, CategorySeriesView view)
	{
	}

	public CategoryLineRasterizer setLineRasterizer(CategoryLineRasterizer value)
	{
		this._lineRasterizer = value;
		return value;
	}
	private com.lorvotor.controls.CategoryLineRasterizer _lineRasterizer;
	public CategoryLineRasterizer getLineRasterizer()
	{
		return this._lineRasterizer;
	}


	/** Identifies the {@link ValueMemberPath} dependency property.*/	public static DependencyProperty valueMemberPathProperty = DependencyProperty.register("ValueMemberPath", String.class, AnchoredCategorySeriesImplementation.class, new PropertyMetadata((String)null, new PropertyChangedCallback(){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e){((AnchoredCategorySeriesImplementation)d).raisePropertyChanged("ValueMemberPath", e.getOldValue(), e.getNewValue()); } }));

	public static final String ValueMemberPathPropertyName = "ValueMemberPath";

	/**
	 * Sets/gets the FastItems column to use
	 */
	public String setValueMemberPath(String value)
	{
		// The TrendLine and ValueMemberPath cases of propertyUpdatedOverride read this value back.
		// When the path changes, the column is re-registered and the path is cached.
		setValue(AnchoredCategorySeriesImplementation.valueMemberPathProperty, value);
		return value;
	}
	public String getValueMemberPath()
	{
		return (String)getValue(AnchoredCategorySeriesImplementation.valueMemberPathProperty);
	}

	public static final String ValueColumnPropertyName = "ValueColumn";

	public IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
	{
		// The check compares references, so assigning the same column again raises nothing. A
		// different column raises a ValueColumn change only while notifications are not suspended.
		if (this.valueColumn != value)
		{
			IFastItemColumn__1<Double> __oldValue = this.valueColumn;
			this.valueColumn = value;
			if (!getShouldSuspendChangedNotification())
				raisePropertyChanged(ValueColumnPropertyName, __oldValue, this.valueColumn);
		}
		return value;
	}
	private IFastItemColumn__1<Double> valueColumn;
	public IFastItemColumn__1<Double> getValueColumn()
	{
		return this.valueColumn;
	}

    //
    // SUMMARY
    //
    // Controls if a trendline is displayed.
    /** Identifies the {@link TrendLineType} dependency property.*/
    public static DependencyProperty trendLineTypeProperty = DependencyProperty.register("TrendLineType", TrendLineType.class,
        AnchoredCategorySeriesImplementation.class, new PropertyMetadata(TrendLineType.NONE,
            new PropertyChangedCallback(){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e){((AnchoredCategorySeriesImplementation)d).raisePropertyChanged("TrendLineType", e.getOldValue(), e.getNewValue()); } }));

    /**
     * Gets or sets which {@link TrendLineType} to use. Default is {@link TrendLineType#NONE}.
     */
    public TrendLineType setTrendLineType(TrendLineType value)
    {
        // propertyUpdatedOverride reacts to a TrendLineType change by notifying that the thumbnail
        // appearance changed. The trendline manager also sees every property update first.
        setValue(AnchoredCategorySeriesImplementation.trendLineTypeProperty, value);
        return value;
    }
    public TrendLineType getTrendLineType()
    {
        return (TrendLineType)getValue(AnchoredCategorySeriesImplementation.trendLineTypeProperty);
    }

    //
    // SUMMARY
    //
    // Controls the brush for the trendline being displayed.  If not set, it will default to the Brush of the series.
    /** Identifies the {@link TrendLineBrush} dependency property.*/
    public static DependencyProperty trendLineBrushProperty = DependencyProperty.register("TrendLineBrush", Brush.class,
        AnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e){((AnchoredCategorySeriesImplementation)d).raisePropertyChanged("TrendLineBrush", e.getOldValue(), e.getNewValue()); } }));

    /**
     * Gets or sets the Brush to use when rendering the trendline. It defaults to the Brush of the series.
     */
    public Brush setTrendLineBrush(Brush value)
    {
        // When this is set, the TrendLineBrush case of propertyUpdatedOverride calls
        // updateIndexedProperties. That call binds the trendline to ActualTrendLineBrush when this
        // value is non-null, and to the series' actual brush when it is null.
        setValue(AnchoredCategorySeriesImplementation.trendLineBrushProperty, value);
        return value;
    }
    public Brush getTrendLineBrush()
    {
        return (Brush)getValue(AnchoredCategorySeriesImplementation.trendLineBrushProperty);
    }

    //
    // SUMMARY
    //
    // Controls the Brush for the trendline being displayed.  If not set, it will default to the Brush of the series.
    /** Identifies the {@link ActualTrendLineBrush} dependency property.*/
    public static DependencyProperty actualTrendLineBrushProperty = DependencyProperty.register("ActualTrendLineBrush", Brush.class,
        AnchoredCategorySeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e){((AnchoredCategorySeriesImplementation)d).raisePropertyChanged("ActualTrendLineBrush", e.getOldValue(), e.getNewValue()); } }));

    /**
     * Gets or sets the Brush actually used when rendering the trendline.
     */
    public Brush setActualTrendLineBrush(Brush value)
    {
        setValue(AnchoredCategorySeriesImplementation.actualTrendLineBrushProperty, value);
        return value;
    }
    public Brush getActualTrendLineBrush()
    {
        return (Brush)getValue(AnchoredCategorySeriesImplementation.actualTrendLineBrushProperty);
    }

    //
    // SUMMARY
    //
    // Gets or sets the Thickness for the trendline line being displayed.
    /** Identifies the {@link TrendLineThickness} dependency property.*/
    public static DependencyProperty trendLineThicknessProperty = DependencyProperty.register("TrendLineThickness", Double.class,
        AnchoredCategorySeriesImplementation.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.5), new PropertyChangedCallback(){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e){((AnchoredCategorySeriesImplementation)d).raisePropertyChanged("TrendLineThickness", e.getOldValue(), e.getNewValue()); } }));

    /**
     * Gets or sets the Thickness to use when rendering the trendline. It defaults to 1.5, converted to pixel units.
     */
    public double setTrendLineThickness(double value)
    {
        setValue(AnchoredCategorySeriesImplementation.trendLineThicknessProperty, value);
        return value;
    }
    public double getTrendLineThickness()
    {
        // The stored value is a boxed Double, and the cast unboxes it. The default comes from
        // DeviceUtils.toPixelUnits(1.5), not a raw 1.5.
        return (double)getValue(AnchoredCategorySeriesImplementation.trendLineThicknessProperty);
    }

    //
    // SUMMARY
    //
// Controls the dash cap of the trendline.
    /** Identifies the {@link TrendLineDashCap} dependency property.*/
    public static DependencyProperty trendLineDashCapProperty = DependencyProperty.register("TrendLineDashCap", LineCapType.class,
        AnchoredCategorySeriesImplementation.class, new PropertyMetadata(LineCapType.FLAT,
            new PropertyChangedCallback(){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e){((AnchoredCategorySeriesImplementation)d).raisePropertyChanged("TrendLineDashCap", e.getOldValue(), e.getNewValue()); } }));

    /**
     * Gets or sets which {@link LineCapType} to use for a trendline. Default is {@link LineCapType#FLAT}.
     */
    public LineCapType setTrendLineDashCap(LineCapType value)
    {
        setValue(AnchoredCategorySeriesImplementation.trendLineDashCapProperty, value);
        return value;
    }
    public LineCapType getTrendLineDashCap()
    {
        return (LineCapType)getValue(AnchoredCategorySeriesImplementation.trendLineDashCapProperty);
    }

    //
    // SUMMARY
    //
// Controls the dash array of a series drawn in a dash style.
    /** Identifies the {@link TrendLineDashArray} dependency property.*/
    public static DependencyProperty trendLineDashArrayProperty = DependencyProperty.register("TrendLineDashArray", DoubleCollection.class,
        AnchoredCategorySeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback(){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e){((AnchoredCategorySeriesImplementation)d).raisePropertyChanged("TrendLineDashArray", e.getOldValue(), e.getNewValue()); } }));

    /**
     * Gets or sets the dash array for a trendline
     */
    public DoubleCollection setTrendLineDashArray(DoubleCollection value)
    {
        setValue(AnchoredCategorySeriesImplementation.trendLineDashArrayProperty, value);
        return value;
    }
    public DoubleCollection getTrendLineDashArray()
    {
        return (DoubleCollection)getValue(AnchoredCategorySeriesImplementation.trendLineDashArrayProperty);
    }

    //
    // SUMMARY
    //
// Controls the period to use for computing a trendline.
    /** Identifies the {@link TrendLinePeriod} dependency property.*/
    public static DependencyProperty trendLinePeriodProperty = DependencyProperty.register("TrendLinePeriod", Integer.class,
        AnchoredCategorySeriesImplementation.class, new PropertyMetadata(7,
            new PropertyChangedCallback(){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e){((AnchoredCategorySeriesImplementation)d).raisePropertyChanged("TrendLinePeriod", e.getOldValue(), e.getNewValue()); } }));

    /**
     * Gets or sets the period to use for a line computing a trendline.
     */
    public int setTrendLinePeriod(int value)
    {
        setValue(AnchoredCategorySeriesImplementation.trendLinePeriodProperty, value);
        return value;
    }
    public int getTrendLinePeriod()
    {
        // The stored value is a boxed Integer with a default of 7; the cast unboxes it.
        return (int)getValue(AnchoredCategorySeriesImplementation.trendLinePeriodProperty);
    }

    //
    // SUMMARY
    //
// Controls the z-index for the trendline.
    /** Identifies the {@link TrendLineZIndex} dependency property.*/
    public static DependencyProperty trendLineZIndexProperty = DependencyProperty.register("TrendLineZIndex", Integer.class,
        AnchoredCategorySeriesImplementation.class, new PropertyMetadata(1001,
            new PropertyChangedCallback(){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e){((AnchoredCategorySeriesImplementation)d).raisePropertyChanged("TrendLineZIndex", e.getOldValue(), e.getNewValue()); } }));

    /**
     * Gets or sets the Z-index for the trendline. Default is 1001.
     */
    public int setTrendLineZIndex(int value)
    {
        setValue(AnchoredCategorySeriesImplementation.trendLineZIndexProperty, value);
        return value;
    }
    public int getTrendLineZIndex()
    {
        return (int)getValue(AnchoredCategorySeriesImplementation.trendLineZIndexProperty);
    }
    /**
     * Scrolls the specified item into view
     * @return true if the item was found in the items source
     */
    public boolean scrollIntoView(Object item)
    {
        // The item is looked up only when both rectangles are non-empty and a source exists.
        // Otherwise the index stays at -1 and the method returns false.
        Rect wRect = getView().getWindowRect();
        Rect vRect = getView().getViewport();
        int index = -1;
        if (!wRect.getIsEmpty() && !vRect.getIsEmpty() && this.getFastItemsSource() != null)
        {
            index = this.getFastItemsSource().indexOf(item);
        }
        double x;
        double y = Double.NaN;
        AxisImplementation ax = fetchXAxis();
        AxisImplementation ay = fetchYAxis();
        Rect myEffectiveVieport = this.getEffectiveViewportForUnitViewport(this.getView());
        // Both the window and the viewport are the unit rectangle. Scaled positions therefore come
        // out in the same normalized space as the window rectangle they are compared with below.
        ScalerParamsImplementation fxSP = new ScalerParamsImplementation(new Rect(0.0, 0.0, 1.0, 1.0), new Rect(0.0, 0.0, 1.0, 1.0), ax != null && ax.getIsInverted(), myEffectiveVieport);
        ScalerParamsImplementation fySP = new ScalerParamsImplementation(new Rect(0.0, 0.0, 1.0, 1.0), new Rect(0.0, 0.0, 1.0, 1.0), ay != null && ay.getIsInverted(), myEffectiveVieport);
        x = ax != null ? ax.getScaledValue(index, fxSP) : Double.NaN;
        // The frame preparer's category offset is added to the scaled index. With no x axis, x is
        // NaN and adding 0.0 keeps it NaN, so the window is not moved horizontally.
        x += ax != null ? getFramePreparer().getOffset(Caster.dynamicCast(ax, ICategoryScaler.class), fxSP.windowRect, fxSP.viewportRect, myEffectiveVieport) : 0.0;
        // The value lookup only runs for an index inside the column. If the item is missing or
        // there is no column, y stays NaN and the vertical position is left unchanged.
        if (ay != null && this.getValueColumn() != null && index >= 0 && index < this.getValueColumn().getCount())
        {
            y = ay.getScaledValue(this.getValueColumn().getItem(index), fySP);
        }
        if (!Double.isNaN(x))
        {
            // An item in the outer tenth of the window is moved to 10% inside that edge. For
            // example, with window left 0 and width 0.5, x=0.02 becomes 0.22 and the new left is
            // -0.03, so the item sits 0.05 (10%) from the left. With x=0.48 the new left is
            // 0.48-0.2-0.25=0.03, placing the item at 90% of the width.
            if (x < wRect.getLeft() + wRect.getWidth() * .1)
            {
                x += wRect.getWidth() * .4;
                wRect.setX(x - wRect.getWidth() * .5);
            }
            if (x > wRect.getRight() - wRect.getWidth() * .1)
            {
                wRect.setX(x - wRect.getWidth() * .4 - wRect.getWidth() * .5);
            }
        }
        // The vertical check uses the same rule as the horizontal one, this time against the top
        // and bottom tenths of the window height.
        if (!Double.isNaN(y))
        {
            if (y < wRect.getTop() + wRect.getHeight() * .1)
            {
                y += wRect.getHeight() * .4;
                wRect.setY(y - wRect.getHeight() * .5);
            }
            if (y > wRect.getBottom() - wRect.getHeight() * .1)
            {
                wRect.setY(y - wRect.getHeight() * .4 - wRect.getHeight() * .5);
            }
        }
        if (this.getSyncLink() != null)
        {
            // The adjusted window only reaches the chart through the sync link. Without a link,
            // the computed rectangle goes nowhere and only the found flag is returned.
            this.getSyncLink().windowNotify(this.getSeriesViewer(), wRect);
        }
        return index >= 0;
    }

    protected Object[] getCategoryItemsHelper(int start, int end, AxisImplementation axis)
    {
        // The range is inclusive and must lie within the value column. An inverted range, negative
        // bounds, an end at or past the count, or a null axis gives null. The value column must be
        // non-null, since its count is read here.
        if (end < start || start < 0 || start > this.getValueColumn().getCount() ||
            end < 0 || end >= this.getValueColumn().getCount() || axis == null)
        {
            return null;
        }
        // The array holds end - start + 1 items. For example, start=2 and end=4 gives three items.
        Object[] ret = new Object[end - start + 1];
        IntList indices = null;
        boolean sorting = axis.getIsSorting();
        if (sorting)
        {
            indices = ((ISortingAxis)axis).getSortedIndices();
        }

        for (int k = start; k <= end; k++)
        {
            int i = k;
            // On a sorting axis, k is a sorted position. The axis's sorted indices map k to the
            // source item index, so the items come back in sorted order.
            if (sorting)
            {
                i = indices.inner[k];
            }
            ret[k - start] = this.getFastItemsSource().getItem(i);
        }
        return ret;
    }

    private CategoryFrame _alternateFrame;

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        AnchoredCategorySeriesView anchoredView = getAnchoredView();
        // Every property change is offered to the trendline manager first. When it reports the
        // change as relevant, the series re-renders and the thumbnail is notified, before and
        // independently of the switch below.
        if (anchoredView.getTrendLineManager().propertyUpdated(sender, propertyName, oldValue, newValue))
        {
            renderSeries(false);
            notifyThumbnailAppearanceChanged();
        }

        if (propertyName == null)
        {
            return;
        }
        switch (propertyName)
        {
            case "FastItemsSource":
                // The column is deregistered from the old source before a new one is registered on
                // the new source for the current ValueMemberPath. Replacing the column raises a
                // ValueColumn change unless notifications are suspended.
                if (Caster.dynamicCast(oldValue, IFastItemsSource.class) != null)
                {
                    ((IFastItemsSource)oldValue).deregisterColumn(this.getValueColumn());
                    setValueColumn(null);
                }
                if (Caster.dynamicCast(newValue, IFastItemsSource.class) != null)
                {
                    setValueColumn(this.registerDoubleColumn(getValueMemberPath()));
                }
                Object yCR = Caster.dynamicCast(fetchYAxis(), NumericAxisBaseImplementation.class);
                if (yCR != null)
                {
                    // When updateRange returns false, the buckets are recalculated at the current
                    // resolution and the series is rendered here. A true result skips both steps
                    // in this method.
                    if (!((NumericAxisBaseImplementation)yCR).updateRange())
                    {
                        anchoredView.getBucketCalculator().calculateBuckets(this.getResolution());
                        renderSeries(false);
                    }
                }
                break;
            case ValueMemberPathPropertyName:
                // The column is only swapped while a source exists; without one, registration
                // waits for the FastItemsSource case. The cached path is updated in either case.
                if (this.getFastItemsSource() != null)
                {
                    this.getFastItemsSource().deregisterColumn(this.getValueColumn());
                    setValueColumn(this.registerDoubleColumn(getValueMemberPath()));
                }
                setCachedValueMemberPath(getValueMemberPath());
                break;
            case ValueColumnPropertyName:
                // The trendline is computed from the value column, so a new column resets the
                // trendline manager before the range and rendering are refreshed the same way as
                // for a new source.
                anchoredView.getTrendLineManager().reset();
                yCR = Caster.dynamicCast(fetchYAxis(), NumericAxisBaseImplementation.class);
                if (yCR != null)
                {
                    if (!((NumericAxisBaseImplementation)yCR).updateRange())
                    {
                        anchoredView.getBucketCalculator().calculateBuckets(this.getResolution());
                        renderSeries(false);
                    }
                }
                break;
            case "TrendLineBrush":
                updateIndexedProperties();
                break;
            case "ErrorBarSettings":
                renderSeries(false);
                break;
            case "TrendLineType":
                notifyThumbnailAppearanceChanged();
                break;
            case MarkerCollisionAvoidancePropertyName:
                renderSeries(false);
                break;
        }
    }

    @Override
    public AxisRange getRange(AxisImplementation axis)
    {
        // An absent or empty column gives no range for either axis. For example, 5 values give an
        // x range of 0 to 4 and a y range of the column's minimum to maximum; any other axis gets
        // null.
        if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0)
            return null;
        if (axis == fetchXAxis())
            return new AxisRange(0, this.getValueColumn().getCount() - 1);
        if (axis == fetchYAxis())
            return new AxisRange(this.getValueColumn().getMinimum(), this.getValueColumn().getMaximum());
        return null;
    }

    @Override
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int index, int count, String propertyName)
    {
        AnchoredCategorySeriesView anchoredView = getAnchoredView();
        // Buckets are recalculated only for insert, reset and remove; other actions skip this
        // step. The trendline manager is told about every action.
        switch (action)
        {
            case INSERT:
            case RESET:
            case REMOVE:
                anchoredView.getBucketCalculator().calculateBuckets(this.getResolution());
                break;
        }
        anchoredView.getTrendLineManager().dataUpdated(action, index, count, propertyName);
    }

    protected double getTransitionFromZeroValue()
    {
        return getWorldZeroValue(this.getCategoryView());
    }

    public double getWorldZeroValue(CategorySeriesView view)
    {
        // The y value of the axis reference line in view coordinates. It is 0 when either
        // rectangle is empty or the y axis is not a NumericYAxisImplementation.
        Rect wndRect = view.getWindowRect();
        Rect vpRect = view.getViewport();
        Rect myEffectiveVieport = this.getEffectiveViewport(view);
        NumericYAxisImplementation ay = Caster.dynamicCast(fetchYAxis(), NumericYAxisImplementation.class);
        double yRes = 0;
        if (!wndRect.getIsEmpty() && !vpRect.getIsEmpty() && ay != null)
        {
            ScalerParamsImplementation fySP = new ScalerParamsImplementation(wndRect, vpRect, ay.getIsInverted(), myEffectiveVieport);
            yRes = ay.getScaledValue(ay.getReferenceValue(), fySP);
        }
        return yRes;
    }

    public void terminatePolygon(PointCollection geo, int lineSize, CategorySeriesView view)
    {
        double yMap = this.getWorldZeroValue(view);
        // The polygon is closed down to the reference line by appending a point under the last
        // point and then one under the first. For example, (10,40),(20,30) with yMap 100 gains
        // (20,100) and (10,100). An empty collection is left unchanged.
        if (geo.getCount() > 0)
        {
            geo.add(new Point(Enumerable.last(new TypeInfo(Point.class), geo).getX(), yMap));
            geo.add(new Point(Enumerable.first(new TypeInfo(Point.class), geo).getX(), yMap));
        }
    }

    public Clipper getLineClipper(List__1<float[]> rawPoints, int lineSize, Rect windowRect, Rect viewportRect)
    {
        return getLineClipper(rawPoints, lineSize, windowRect, viewportRect, false);
    }

    public Clipper getLineClipper(List__1<float[]> rawPoints, int lineSize, Rect windowRect, Rect viewportRect, boolean closed)
    {
        // lineSize is the index of the last point in rawPoints, so -1 or less, or an empty
        // rectangle, yields no clipper.
        if (lineSize <= -1 || viewportRect.getIsEmpty() || windowRect.getIsEmpty())
        {
            return null;
        }
        // Horizontal edges are set only when the line extends more than 2000 units past the
        // window. For example, with the window left at 0, a first point at -2500 gives x0=-10,
        // while -1500 leaves x0 as NaN. The vertical edges are always 10 units beyond the bottom
        // and top.
        double x0 = Double.NaN;
        // only clip horizontally when the line extends far beyond the window
        if (rawPoints.inner[0][0] < windowRect.getLeft() - 2000.0)
        {
            x0 = windowRect.getLeft() - 10;
        }
        double y0 = windowRect.getBottom() + 10;
        double x1 = Double.NaN;
        if (rawPoints.inner[lineSize][0] > windowRect.getRight() + 2000.0)
        {
            x1 = windowRect.getRight() + 10;
        }
        double y1 = windowRect.getTop() - 10;
        return new Clipper(x0, y0, x1, y1, closed);
    }

    public boolean validateSeries(Rect windowRect, Rect viewportRect, SeriesView view)
    {
        // The base validation always runs first, even when this method then rejects the series.
        // The result is false for a missing or empty column, or when the bucket size is below 1.
        boolean ret = super.validateSeries(windowRect, viewportRect, view);
        AnchoredCategorySeriesView anchoredView = ((AnchoredCategorySeriesView)view);
        if (this.getValueColumn() == null || this.getValueColumn().getCount() == 0 || anchoredView.getBucketCalculator().bucketSize < 1)
        {
            return false;
        }
        return ret;
    }

    @Override
    public void clearRendering(boolean dataOnly, SeriesView view)
    {
        super.clearRendering(dataOnly, view);
        AnchoredCategorySeriesView anchoredView = ((AnchoredCategorySeriesView)view);
        // Clearing removes the error bars and the trendline points from the view, in addition to
        // whatever the base clears.
        anchoredView.hideErrorBars();
        anchoredView.getTrendLineManager().clearPoints();
    }

    @Override
    public void prepareFrame(CategoryFrame frame, CategorySeriesView view)
    {
        super.prepareFrame(frame, view);
        // The frame preparer fills the frame for this view after the base preparation. renderFrame
        // then draws from the same frame, so this call must come first.
        getFramePreparer(view).prepareFrame(frame, view);
    }

    @Override
    public void renderFrame(CategoryFrame frame, CategorySeriesView view)
    {
        super.renderFrame(frame, view);
        AnchoredCategorySeriesView anchoredView = Caster.dynamicCast(view, AnchoredCategorySeriesView.class);
        // Drawing order is fixed: the appearance flag, then the trendline from frame.trend, then
        // markers only when they are displayed, and finally the error bars.
        anchoredView.setMarkerAppearanceHandled(true);
        anchoredView.getTrendLineManager().rasterizeTrendLine(frame.trend);
        if (this.shouldDisplayMarkers())
        {
            CategoryMarkerManager.rasterizeMarkers(this, frame.markers, view.getMarkers(), getUseLightweightMarkers());
            colorizeMarkers(view, frame);
            view.renderMarkers();
        }
        this.renderErrorBars(frame, view);
    }

    public CategoryFrame setAlternateFrame(CategoryFrame value)
    {
        this._alternateFrame = value;
        return value;
    }
    public CategoryFrame getAlternateFrame()
    {
        return this._alternateFrame;
    }

    @Override
    public void renderAlternateView(Rect windowRect, Rect viewportRect, RenderSurface altSurface, String name, double thickness)
    {
        super.renderAlternateView(windowRect, viewportRect, altSurface, name, thickness);
        // An alternate view is looked up by name and gets its buckets recalculated at the current
        // resolution before validation. If the view is invalid, its rendering is cleared and
        // nothing is drawn.
        CategorySeriesView view = (CategorySeriesView)getAlternateViews().getItem(name);
        view.getBucketCalculator().calculateBuckets(this.getResolution());
        ((SeriesView)view).prepAltSurface(altSurface);
        if (clearAndAbortIfInvalid(view))
        {
            return;
        }
        // One alternate frame is created on first use and reused across calls. It is cleared each
        // time so that data from the previous render does not carry over into prepareFrame.
        if (this.getAlternateFrame() == null)
        {
            this.setAlternateFrame(new CategoryFrame(3));
        }
        this.getAlternateFrame().clearFrame();
        this.prepareFrame(this.getAlternateFrame(), view);
        this.renderFrame(this.getAlternateFrame(), view);
    }

    @Override
    protected void updateIndexedProperties()
    {
        super.updateIndexedProperties();
        // A negative index skips the trendline brush binding. When the index is valid, the binding
        // is reset and then tied to either ActualTrendLineBrush or the series' actual brush,
        // depending on whether TrendLineBrush is set.
        if (getIndex() < 0)
            return;

        getAnchoredView().resetTrendlineBrush();
        if (getTrendLineBrush() != null)
        {
            getAnchoredView().bindTrendlineBrushToActualTrendlineBrush();
        }
        else
        {
            getAnchoredView().bindTrendlineBrushToActualBrush();
        }
    }

    public Object item(Object sender, Point point)
    {
        // A hit on the trendline polyline maps to no data item. Any other sender is resolved by
        // the base class.
        if (sender == getAnchoredView().getTrendLineManager().getTrendPolyline())
        {
            return null;
        }
        return super.item(sender, point);
    }

    public IList__1<Double> getCategoryValueColumn()
    {
        return this.getValueColumn();
    }
    public CategoryMode getCurrentCategoryMode()
    {
        AxisImplementation axis = fetchXAxis();
        // A null axis is passed when the x axis is not a CategoryAxisBaseImplementation.
        return this.preferredCategoryMode(Caster.dynamicCast(axis, CategoryAxisBaseImplementation.class));
    }

    public ICategoryScaler getScaler()
    {
        return Caster.dynamicCast(fetchXAxis(), ICategoryScaler.class);
    }

    public IScaler getYScaler()
    {
        return Caster.dynamicCast(fetchYAxis(), IScaler.class);
    }

    public IBucketizer getBucketizer()
    {
        // The frame preparer built in the constructor reads the scalers, bucketizer, value column
        // and trendline preparer through these accessors.
        return this.getAnchoredView().getBucketCalculator();
    }

    public int getCurrentMode2Index()
    {
        return this.getMode2Index();
    }

    public abstract void setXAxis(AxisImplementation prim);
    public abstract void setYAxis(AxisImplementation sec);

    public IDetectsCollisions provideCollisionDetector()
    {
        // OMIT is the default mode and creates a new CollisionAvoider on each call. Any other mode
        // returns the shared NonCollisionAvoider instance.
        if (this.getMarkerCollisionAvoidance() == CategorySeriesMarkerCollisionAvoidance.OMIT)
        {
            return new com.lorvotor.controls.CollisionAvoider();
        }
        return com.lorvotor.controls.NonCollisionAvoider.getInstance();
    }

    public IPreparesCategoryTrendline getTrendlinePreparer()
    {
        return this.getAnchoredView().getTrendLineManager();
    }

    // Value member path stored whenever ValueMemberPath changes.
    private String _cachedValueMemberPath;
    /**
     * Written by the ValueMemberPath case of propertyUpdatedOverride each time the path changes,
     * whether or not a column is registered.
     */
    protected String setCachedValueMemberPath(String value)
    {
        this._cachedValueMemberPath = value;
        return value;
    }
    protected String getCachedValueMemberPath()
    {
        return this._cachedValueMemberPath;
    }

    protected void exportVisualDataOverride(SeriesVisualData visualData)
    {
        super.exportVisualDataOverride(visualData);

        // Always add the trendline polyline to the exported shapes.
        PolyLineVisualData trendLine = new PolyLineVisualData("trendLine", getAnchoredView().getTrendLineManager().getTrendPolyline());
        // The exported shape is named "trendLine" and tagged "Trend". It is added even when the
        // polyline has no points.
        trendLine.getTags().add("Trend");
        visualData.getShapes().add(trendLine);
    }

    /**
     * The default is OMIT, which makes provideCollisionDetector return a CollisionAvoider. The
     * name registered here must match MarkerCollisionAvoidancePropertyName so that a change to
     * this property triggers a re-render.
     */
    public static DependencyProperty markerCollisionAvoidanceProperty = DependencyProperty.register("MarkerCollisionAvoidance", CategorySeriesMarkerCollisionAvoidance.class,
            AnchoredCategorySeriesImplementation.class, new PropertyMetadata(CategorySeriesMarkerCollisionAvoidance.OMIT,
                new PropertyChangedCallback(){public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e){((AnchoredCategorySeriesImplementation)d).raisePropertyChanged("MarkerCollisionAvoidance", e.getOldValue(), e.getNewValue()); } }));

    public CategorySeriesMarkerCollisionAvoidance setMarkerCollisionAvoidance(CategorySeriesMarkerCollisionAvoidance value)
    {
        setValue(AnchoredCategorySeriesImplementation.markerCollisionAvoidanceProperty, value);
        return value;
    }

    public CategorySeriesMarkerCollisionAvoidance getMarkerCollisionAvoidance()
    {
    	return (CategorySeriesMarkerCollisionAvoidance)getValue(AnchoredCategorySeriesImplementation.markerCollisionAvoidanceProperty);
    }

}
