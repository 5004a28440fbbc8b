/*
 * Implements a category axis: it tracks an items source and the fast items source a provider
 * builds from it, keeps the item count, chooses a category mode (MODE0, MODE1 or MODE2) from the
 * preferences of its series, and finds the category rectangle under a point. Setting ItemsSource
 * releases the old fast source in the property callback, and propertyUpdatedOverride then gets a
 * new one from the provider. A FastItemsSource change moves the change handler to the new source,
 * resets the item count and redraws the axis and series. Registering or deregistering a series
 * calls spread, which combines mode preferences and clustering flags from this axis and from
 * synchronized charts, then sets CategoryMode and the MODE2 group count. The scaling methods
 * return NaN at this level.
 */
package com.lorvotor.controls;

/** 
 * Base class for category axes.
 
 */
abstract class CategoryAxisBaseImplementation extends AxisImplementation implements ICategoryScaler
{
    /**
     * The name of the CategoryMode property.
     
     */
    public static final String CategoryModePropertyName = "CategoryMode";
    /**
     * The name of the FastItemsSource property.
     
     */
    public static final String FastItemsSourcePropertyName = "FastItemsSource";
    /**
     * The name of the Gap property.
     
     */
    public static final String GapPropertyName = "Gap";
    /**
     * The name of the GroupCount property.
     
     */
    public static final String GroupCountPropertyName = "GroupCount";
    /**
     * The name of the ItemsCount property.
     
     */
    public static final String ItemsCountPropertyName = "ItemsCount";
    /**
     * The name of the ItemsSource property.
     
     */
    public static final String ItemsSourcePropertyName = "ItemsSource";
    /**
     * The name of the Overlap property.
     
     */
    public static final String OverlapPropertyName = "Overlap";
    /**
     * The name of the UseClusteringMode property.
     
     */
    public static final String UseClusteringModePropertyName = "UseClusteringMode";
    /**
     * Identifies the FastItemsSource dependency property.
     
     */
    public static DependencyProperty fastItemsSourceProperty = DependencyProperty.register(FastItemsSourcePropertyName, IFastItemsSource.class, CategoryAxisBaseImplementation.class,new PropertyMetadata(new PropertyChangedCallback() 
        { 
            // Reports the new fast source under FastItemsSourcePropertyName; the matching case in
            // propertyUpdatedOverride reacts to that name.
            public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs args)
            {
                ((CategoryAxisBaseImplementation)obj).raisePropertyChanged(FastItemsSourcePropertyName, args.getOldValue(), args.getNewValue());
            }
        }));
    /**
     * Identifies the ItemsSource dependency property.
     
     */
    public static DependencyProperty itemsSourceProperty = DependencyProperty.register(ItemsSourcePropertyName, IEnumerable.class, CategoryAxisBaseImplementation.class,new PropertyMetadata(null, new PropertyChangedCallback() 
        { 
            // The old items source is released from the provider here, before the change is
            // reported. The ItemsSource case in propertyUpdatedOverride then asks the same
            // provider for the new fast source.
            public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs args)
            {
                CategoryAxisBaseImplementation axis = Caster.dynamicCast(obj, CategoryAxisBaseImplementation.class);
                if (axis.getFastItemsSourceProvider() != null)
                {
                    // The value this release returns is not stored here; FastItemsSource changes
                    // only when the ItemsSource case sets the replacement.
                    axis.getFastItemsSourceProvider().releaseFastItemsSource(((IEnumerable)args.getOldValue()));
                }
                ((CategoryAxisBaseImplementation)obj).raisePropertyChanged(ItemsSourcePropertyName, args.getOldValue(), args.getNewValue());
            }
        }));
    /**
     * Identifies the Gap dependency property.
     
     */
    public static DependencyProperty gapProperty = DependencyProperty.register(GapPropertyName, Double.class, CategoryAxisBaseImplementation.class,new PropertyMetadata(0.2, new PropertyChangedCallback() 
        { 
            // Gap defaults to 0.2, and each change is reported by name, not acted on here.
            public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs args)
            {
                ((CategoryAxisBaseImplementation)obj).raisePropertyChanged(GapPropertyName, args.getOldValue(), args.getNewValue());
            }
        }));
    /**
     * Identifies the Overlap dependency property.
     
     */
    public static DependencyProperty overlapProperty = DependencyProperty.register(OverlapPropertyName, Double.class, CategoryAxisBaseImplementation.class,new PropertyMetadata(0.0, new PropertyChangedCallback() 
        { 
            // Overlap defaults to 0.0. It is handled in the same propertyUpdatedOverride case as
            // Gap.
            public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs args)
            {
                ((CategoryAxisBaseImplementation)obj).raisePropertyChanged(OverlapPropertyName, args.getOldValue(), args.getNewValue());
            }
        }));
    /**
     * Identifies the UseClusteringMode dependency property.
     
     */
    public static DependencyProperty useClusteringModeProperty = DependencyProperty.register(UseClusteringModePropertyName, Boolean.class, CategoryAxisBaseImplementation.class,new PropertyMetadata(false, new PropertyChangedCallback() 
        { 
            // Clustering defaults to false; reporting it leads to updateCategoryMode in
            // propertyUpdatedOverride.
            public void invoke(DependencyObject obj, DependencyPropertyChangedEventArgs args)
            {
                ((CategoryAxisBaseImplementation)obj).raisePropertyChanged(UseClusteringModePropertyName, args.getOldValue(), args.getNewValue());
            }
        }));
    /**
     * Starts as null until setCategoryMode runs, so a fresh axis matches none of the modes. In
     * that state getCategoryBoundingBoxHelper takes its non-MODE0 branch.
     */
    private CategoryMode _categoryMode;
    /**
     * Set in onViewCreated; renderLabels reads it, so labels need the view to exist first.
     */
    private CategoryAxisBaseView _categoryView;
    /**
     * Snapshot of the FastItemsSource property, written only by cacheFastItemsSource on each
     * FastItemsSource change.
     */
    private IFastItemsSource _fastItemsSource;
    /**
     * Pixel positions of the category lines. The MODE1/MODE2 lookup in
     * getCategoryBoundingBoxHelper expects them in ascending order once any reversal is applied.
     */
    private DoubleList _majorLinePositions;
    /**
     * Backing value of ItemsCount; only setItemsCount writes it, and the same call updates
     * cachedItemsCount.
     */
    private int _itemsCount = 0;
	/**
     * Copy of the number of items, kept in step with the ItemsCount setter.
     
     */
    public int cachedItemsCount = 0;
	/**
     * Gets the number of grouped series sharing this axis mode 2 spacing.
     
     */
    private int mode2GroupCount = 0;
    /**
     * Re-entrancy guard for spread. It is set for the whole body and cleared in a finally block.
     */
    private boolean _spreading = false;
    /** 
     * Creates the AxisView object that renders this Axis Implementation.
     
     */
    @Override
    public AxisView createView()
    {
        // Each call builds a new view bound to this axis. onViewCreated keeps the view as the
        // category view.
        return new CategoryAxisBaseView(this);
    }
    /** 
     * Occurs immediately after the view is created.
     
     */
    @Override
    public void onViewCreated(AxisView view)
    {
        // The base class handles the view first, then the view is stored for the label and view
        // calls made later by this class.
        super.onViewCreated(view);
        this.setCategoryView((CategoryAxisBaseView)view);
    }
    /** 
     * Provides the view for this axis.
     
     */
    public CategoryAxisBaseView setCategoryView(CategoryAxisBaseView value)
    {
        // Returns the argument, as the other setters here do, so the call can be used as an
        // expression.
        _categoryView = value;
        return value;
    }

    public CategoryAxisBaseView getCategoryView()
    {
        return _categoryView;
    }
    /** 
     * Constructor.
     
     */
    protected CategoryAxisBaseImplementation()
    {
        // Starts with an empty list so bounding-box lookups never read null; an empty list gives
        // empty rectangles.
        this.setMajorLinePositions(new DoubleList ());
    }
    /** 
     * Returns true if the axis is valid; otherwise, false.
     
     */
    @Override
    public boolean validateAxis(Rect windowRect, Rect viewport, AxisView view)
    {
        // Base validation runs first, and a failure there ends the check at once.
        boolean result = super.validateAxis(windowRect, viewport, view);
        if (!result)
        {
            return false;
        }
        // The axis also needs a source and at least one item. For example, an attached source with
        // 0 items gives false.
        result = this.getItemsSource() != null && cachedItemsCount > 0;
        return result;
    }
    /** 
     * Invoked when the axis is detached.
     
     */
    public void onDetached()
    {
        // Runs only when all three are present. The value the provider's release returns becomes
        // FastItemsSource, and that change goes through the FastItemsSource handling.
        if (this.getFastItemsSource() != null && this.getFastItemsSourceProvider() != null && this.getItemsSource() != null)
        {
            this.setFastItemsSource(this.getFastItemsSourceProvider().releaseFastItemsSource(this.getItemsSource()));
        }
    }
    /** 
     * Invoked when the axis is attached.
     
     */
    public void onAttached()
    {
        // Gets a fast source only when none is held, so attaching twice does not build a second
        // one.
        if (this.getFastItemsSource() == null && this.getFastItemsSourceProvider() != null && this.getItemsSource() != null)
        {
            this.setFastItemsSource(this.getFastItemsSourceProvider().getFastItemsSource(this.getItemsSource()));
        }
    }
    /** 
     * Gets visual tick marks values (positions).
     
     */
    public DoubleList setMajorLinePositions(DoubleList value)
    {
        _majorLinePositions = value;
        return value;
    }

    public DoubleList getMajorLinePositions()
    {
        return _majorLinePositions;
    }
    /** 
     * Gets the category boundary box where the input point reside in.
     
     */
    public Rect getCategoryBoundingBox(Point pt, boolean isOffset, double positionSnap)
    {
        // Angular axes have no rectangular category, so they always get an empty rect.
        if (this.getIsAngular())
        {
            return Rect.getEmpty();
        }
        // Vertical axes compare against y and top/bottom, so the vertical flag is passed as
        // invert.
        return getCategoryBoundingBoxHelper(pt, isOffset, positionSnap, this.getIsVertical());
    }
    /** 
     * Gets the bounds of a category at a given position, optionally compensating for the given offset.
     
     */
    public Rect getCategoryBoundingBoxHelper(Point pt, boolean isOffset, double positionSnap, boolean invert)
    {
        // By default the lookup uses x against the viewport's left and right edges.
        double position = pt.getX();
        double extremePoint1 = this.getViewportRect()._left;
        double extremePoint2 = this.getViewportRect()._right;
        if (invert)
        {
            position = pt.getY();
            extremePoint1 = this.getViewportRect()._top;
            extremePoint2 = this.getViewportRect()._bottom;
        }
        DoubleList majorLinePositions = this.getMajorLinePositions();
        // The list is reversed into a new copy when exactly one of invert and getIsInverted is
        // true, and the stored list is left as it is. For example, a vertical axis that is not
        // inverted turns [300,200,100] into [100,200,300].
        if (invert && !this.getIsInverted() || !invert && this.getIsInverted())
        {
            majorLinePositions = new DoubleList();
            // Walks the stored list from its last index to 0 to build the reversed copy.
            for (int i = this.getMajorLinePositions().getCount() - 1; i >= 0; --i)
            {
                majorLinePositions.add(this.getMajorLinePositions().inner[i]);
            }
        }
        // In MODE0 a category is a band of width positionSnap centred on one line.
        if (this.getCategoryMode() == CategoryMode.MODE0)
        {
            // With isOffset the band is centred on the point itself. The nearest-line search and
            // the viewport-range checks are skipped.
            if (isOffset)
            {
                Rect ret;
                if (invert)
                {
                    // Vertical band: full viewport width, centred on pt.y. For example, y=150 and
                    // snap 40 give top 130 and height 40.
                    ret = new Rect(this.getViewportRect()._left, pt.getY() - positionSnap / 2, this.getViewportRect()._width, positionSnap);
                }
                else
                {
                    // Horizontal band: full viewport height, centred on pt.x. For example, x=150
                    // and snap 40 give left 130 and width 40.
                    ret = new Rect(pt.getX() - positionSnap / 2, this.getViewportRect()._top, positionSnap, this.getViewportRect()._height);
                }
                // Clips the band to the viewport so a point near an edge does not give a rect
                // reaching past it.
                ret.intersect(this.getViewportRect());
                return ret;
            }
            // Points beyond the far edge of the viewport have no category.
            if (position > extremePoint2)
            {
                return Rect.getEmpty();
            }
            // Points before the near edge of the viewport have no category either.
            if (position < extremePoint1)
            {
                return Rect.getEmpty();
            }
            // Finds the nearest line. Because the test is strict, a tie keeps the earlier index.
            // An empty list leaves bestIndex at -1.
            int bestIndex = -1;
            double smallestDiff = Double.MAX_VALUE;
            for (int i = 0; i < majorLinePositions.getCount(); i++)
            {
                double diff = Math.abs(majorLinePositions.inner[i] - position);
                if (diff < smallestDiff)
                {
                    smallestDiff = diff;
                    bestIndex = i;
                }
            }
            // Only an empty position list reaches here with -1, and it gives an empty rect.
            if (bestIndex == -1)
            {
                return Rect.getEmpty();
            }
            double pressedVal = majorLinePositions.inner[bestIndex];
            Rect result;
            if (invert)
            {
                result = new Rect(this.getViewportRect()._left, pressedVal - positionSnap / 2, this.getViewportRect()._width, positionSnap);
            }
            else
            {
                result = new Rect(pressedVal - positionSnap / 2, this.getViewportRect()._top, positionSnap, this.getViewportRect()._height);
            }
            // The band is clipped to the viewport, the same as in the isOffset case.
            result.intersect(this.getViewportRect());
            return result;
        }
        else
        {
            // Outside MODE0, including the null mode, a category spans from the last line at or
            // before the position to the next line. The loop stops at the first line strictly
            // greater than the position.
            int nextIndex = 0;
            while (nextIndex < majorLinePositions.getCount())
            {
                if (majorLinePositions.inner[nextIndex] > position)
                {
                    {
                        break;
                    }
                }
                nextIndex++;
            }
            // Index 0 means the position lies before the first line, or the list is empty, so
            // there is no category to return.
            if (nextIndex == 0)
            {
                return Rect.getEmpty();
            }
            // The viewport-range checks run after the search, and they still reject points outside
            // the viewport.
            if (position > extremePoint2)
            {
                return Rect.getEmpty();
            }
            if (position < extremePoint1)
            {
                return Rect.getEmpty();
            }
            // Past the last line the category ends at the viewport's far edge: right when
            // horizontal, bottom when vertical.
            double nextVal = this.getViewportRect()._right;
            if (invert)
            {
                nextVal = this.getViewportRect()._bottom;
            }
            if (nextIndex < majorLinePositions.getCount())
            {
                nextVal = majorLinePositions.inner[nextIndex];
            }
            if (invert)
            {
                // Steps back to the line that starts the category. For example, position 350 with
                // bottom 400 finds no later line, so the rect runs from 300 to 400.
                nextIndex--;
                Rect result = new Rect(this.getViewportRect()._left, majorLinePositions.inner[nextIndex], this.getViewportRect()._width, nextVal - majorLinePositions.inner[nextIndex]);
                return result;
            }
            else
            {
                nextIndex--;
                // Horizontal case. Unlike MODE0, this rect is not clipped to the viewport.
                Rect result = new Rect(majorLinePositions.inner[nextIndex], this.getViewportRect()._top, nextVal - majorLinePositions.inner[nextIndex], this.getViewportRect()._height);
                return result;
            }
        }
    }
    /** 
     * Gets or sets the data source for series associated with an axis.
     
     */
    public IFastItemsSource setFastItemsSource(IFastItemsSource value)
    {
        // Stores the value through the dependency property, whose registered callback reports
        // FastItemsSource.
        this.setValue(fastItemsSourceProperty, (Object)value);
        return value;
    }

    public IFastItemsSource getFastItemsSource()
    {
        // Reads the stored value; it is null until a provider supplies a source or the setter is
        // called.
        return (IFastItemsSource)this.getValue(fastItemsSourceProperty);
    }
    /** 
     * Gets or sets an enumerable collection that is used to generate the contents.
     
     */
    public IEnumerable setItemsSource(IEnumerable value)
    {
        // Stores the value through the dependency property, whose callback releases the old source
        // and reports ItemsSource.
        this.setValue(itemsSourceProperty, (Object)value);
        return value;
    }

    public IEnumerable getItemsSource()
    {
        // Reads the stored value; validateAxis treats null as not valid.
        return (IEnumerable)this.getValue(itemsSourceProperty);
    }
    /** 
     * Sets the number of items.
     
     */
    public int setItemsCount(int value)
    {
        // Both count fields are always written, but ItemsCount is raised only on a real change.
        // For example, 5 to 5 raises nothing, while 5 to 0 raises once.
        int old = _itemsCount;
        _itemsCount = value;
        cachedItemsCount = value;
        if (old != value)
        {
            this.raisePropertyChanged(ItemsCountPropertyName, old, value);
        }
        return value;
    }

    public int getItemsCount()
    {
        return _itemsCount;
    }
    /** 
     * Gets/sets the ruleset by which the categories are measured.
     
     */
    public CategoryMode setCategoryMode(CategoryMode value)
    {
        // Raises CategoryMode only when the mode differs. The first call moves from null, so it
        // raises even for MODE0.
        CategoryMode oldMode = _categoryMode;
        if (oldMode != value)
        {
            _categoryMode = value;
            this.raisePropertyChanged(CategoryModePropertyName, oldMode, value);
        }
        return value;
    }

    public CategoryMode getCategoryMode()
    {
        return _categoryMode;
    }
    /** 
     * Gets or sets the percentage of the overall category size to use for creating padding within it.
     
     */
    public double setGap(double value)
    {
        // The double is boxed for the dependency property store.
        this.setValue(gapProperty, (Object)value);
        return value;
    }

    public double getGap()
    {
        // Unboxes the stored Double; the registered default is 0.2.
        return (Double)this.getValue(gapProperty);
    }
    /** 
     * Gets or sets the percentage of the overall column width to use for creating an overlap of each column with its adjacent neighbors.
     
     */
    public double setOverlap(double value)
    {
        // The double is boxed for the dependency property store.
        this.setValue(overlapProperty, (Object)value);
        return value;
    }

    public double getOverlap()
    {
        // Unboxes the stored Double; the registered default is 0.0.
        return (Double)this.getValue(overlapProperty);
    }
    /** 
     * Gets or sets indicates if the axis should use clustering to group categories together.
     
     */
    public boolean setUseClusteringMode(boolean value)
    {
        // The flag is boxed for the dependency property store.
        this.setValue(useClusteringModeProperty, (Object)value);
        return value;
    }

    public boolean getUseClusteringMode()
    {
        // Unboxes the stored Boolean; the registered default is false.
        return (Boolean)this.getValue(useClusteringModeProperty);
    }
    /** 
     * Sets the number of grouped series sharing this axis mode 2 spacing.
     
     */
    public int setMode2GroupCount(int value)
    {
        // Raises GroupCount only when the count changes. propertyUpdatedOverride has no case for
        // that name.
        if (value != mode2GroupCount)
        {
            int old = mode2GroupCount;
            mode2GroupCount = value;
            this.raisePropertyChanged(GroupCountPropertyName, old, mode2GroupCount);
        }
        return value;
    }

    public int getMode2GroupCount()
    {
        return mode2GroupCount;
    }
    /** 
     * Converts value from pixels space into axis value.
     
     */
    public double unscaleValue(double pixelValue)
    {
        // Needs a series viewer, because its window rect is read without a null check. The viewer
        // window rect, this axis's viewport rect, the effective viewport and the inversion flag
        // are packed into scaler parameters.
        Rect totalWindowRect = this.getSeriesViewer().getWindowRect();
        Rect windowRect = this.getViewportRect();
        Rect viewport = this.getCurrentEffectiveViewport();
        // The two-argument getUnscaledValue defined in this class returns NaN.
        return getUnscaledValue(pixelValue, new ScalerParamsImplementation(totalWindowRect, windowRect, this.getIsInverted(), viewport));
    }
    /** 
     * Yields the series of this axis, then, when mode sharing applies, the series of the other synchronized charts.
     
     */
    private IEnumerable__1<SeriesImplementation> relatedSeries()
    {
        // Lazily yields first this axis's series, then the series of every other synchronized
        // chart. The second part runs only when the viewer exists, is sync-ready and
        // shouldShareMode accepts it. With shouldShareMode as defined in this class, only this
        // axis's series are produced.
        return new EnumerableImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class))
        {
            @Override
            public IEnumerator getEnumeratorObject()
            {
                return getEnumerator();
            }

            @Override
            public IEnumerator__1<SeriesImplementation> getEnumerator()
            {
                // Each enumerator gets its own closure, so separate enumerations keep separate
                // positions.
                final RelatedSeriesClosure closure = new RelatedSeriesClosure();
                return new EnumeratorImpl__1<SeriesImplementation>(new TypeInfo(SeriesImplementation.class))
                {
                    public SeriesImplementation __current;
                    public int __state = 0;

                    @Override
                    public Object getCurrentObject()
                    {
                        return __current;
                    }

                    @Override
                    public SeriesImplementation getCurrent()
                    {
                        return __current;
                    }

                    @Override
                    public boolean moveNext()
                    {
                        // Steps through states until one yields a series or the state drops to
                        // zero or below. State 0 only moves to 1, and the loop continues.
                        do
                        {
                            switch (__state)
                            {
                                // Finished state: later moveNext calls keep returning false.
                                case -2:
                                    return false;
                                case 0:
                                    __state = 1;
                                    break;
                                case 1:
                                    // State 1 opens this axis's own series enumerator, and the
                                    // loop continues at state 4 to advance it.
                                    closure.en = CategoryAxisBaseImplementation.this.getSeries().getEnumerator();
                                    __state = 4;
                                    break;
                                case 2:
                                    // Publishes the current own series and returns true. State 3
                                    // leads back to 4 on the next call.
                                    closure.currentSeries = closure.en.getCurrent();
                                    __current = closure.currentSeries;
                                    __state = 3;
                                    return true;
                                case 3:
                                    __state = 4;
                                    break;
                                case 4:
                                    // Advances the own series. When they run out, the cross-chart
                                    // part begins at state 6.
                                    if (closure.en.moveNext())
                                    {
                                        __state = 2;
                                        break;
                                    }
                                    __state = 5;
                                    break;
                                case 5:
                                    __state = 6;
                                    break;
                                case 6:
                                    // Cross-chart series are included only when the viewer is
                                    // present, sync-ready and accepted by shouldShareMode.
                                    // Otherwise the enumeration ends at state 20.
                                    if (CategoryAxisBaseImplementation.this.getSeriesViewer() != null
                                            && CategoryAxisBaseImplementation.this.getSeriesViewer().getIsSyncReady()
                                            && CategoryAxisBaseImplementation.this.shouldShareMode(CategoryAxisBaseImplementation.this.getSeriesViewer()))
                                    {
                                        __state = 7;
                                        break;
                                    }
                                    __state = 20;
                                    break;
                                case 7:
                                    __state = 8;
                                    break;
                                case 8:
                                    // Enumerates the viewer's synchronized charts, which may
                                    // include the viewer itself.
                                    closure.en1 = CategoryAxisBaseImplementation.this.getSeriesViewer().synchronizedCharts().getEnumerator();
                                    __state = 18;
                                    break;
                                case 9:
                                    closure.chart = closure.en1.getCurrent();
                                    __state = 10;
                                    break;
                                case 10:
                                    // The axis's own chart is skipped here, because its series
                                    // were already yielded in states 1 to 4.
                                    if (closure.chart != CategoryAxisBaseImplementation.this.getSeriesViewer())
                                    {
                                        __state = 11;
                                        break;
                                    }
                                    __state = 17;
                                    break;
                                case 11:
                                    __state = 12;
                                    break;
                                case 12:
                                    // Opens the series of one other chart, to be yielded by states
                                    // 13 to 15.
                                    closure.en2 = closure.chart.getSeries().getEnumerator();
                                    __state = 15;
                                    break;
                                case 13:
                                    closure.currentSeries1 = closure.en2.getCurrent();
                                    __current = closure.currentSeries1;
                                    __state = 14;
                                    return true;
                                case 14:
                                    __state = 15;
                                    break;
                                case 15:
                                    // Advances that chart's series. When they run out, states 16
                                    // and 17 lead to state 18 for the next chart.
                                    if (closure.en2.moveNext())
                                    {
                                        __state = 13;
                                        break;
                                    }
                                    __state = 16;
                                    break;
                                case 16:
                                    __state = 17;
                                    break;
                                case 17:
                                    __state = 18;
                                    break;
                                case 18:
                                    // Advances to the next synchronized chart. When none remain,
                                    // states 19 and 20 end the enumeration.
                                    if (closure.en1.moveNext())
                                    {
                                        __state = 9;
                                        break;
                                    }
                                    __state = 19;
                                    break;
                                case 19:
                                    __state = 20;
                                    break;
                                case 20:
                                    __state = -2;
                                    break;
                                default:
                                    break;
                            }
                        }
                        while (__state > 0);
                        return false;
                    }
                };
            }
        };
    }

    /**
     * True only for series in this axis's own collection. spread uses it to count only local MODE2
     * series.
     */
    private boolean hasSeries(SeriesImplementation series)
    {
        return this.getSeries().contains(series);
    }
    /** 
     * Yields the category axes of the other synchronized charts when mode sharing applies.
     
     */
    private IEnumerable__1<CategoryAxisBaseImplementation> relatedAxes()
    {
        // Lazily yields every category axis of each other synchronized data chart. It applies only
        // when the viewer is a data chart, is sync-ready and shouldShareMode accepts it. Every
        // category axis of those charts is included, not only axes tied to this one.
        return new EnumerableImpl__1<CategoryAxisBaseImplementation>(new TypeInfo(CategoryAxisBaseImplementation.class))
        {
            @Override
            public IEnumerator getEnumeratorObject()
            {
                return getEnumerator();
            }

            @Override
            public IEnumerator__1<CategoryAxisBaseImplementation> getEnumerator()
            {
                // A fresh closure per enumerator keeps the enumerator locals apart between
                // enumerations.
                final RelatedAxesClosure closure = new RelatedAxesClosure();
                return new EnumeratorImpl__1<CategoryAxisBaseImplementation>(new TypeInfo(CategoryAxisBaseImplementation.class))
                {
                    public CategoryAxisBaseImplementation __current;
                    public int __state = 0;

                    @Override
                    public Object getCurrentObject()
                    {
                        return __current;
                    }

                    @Override
                    public CategoryAxisBaseImplementation getCurrent()
                    {
                        return __current;
                    }

                    @Override
                    public boolean moveNext()
                    {
                        do
                        {
                            switch (__state)
                            {
                                case -2:
                                    return false;
                                case 0:
                                    // A viewer that is not a data chart casts to null, and state 1
                                    // then ends the enumeration.
                                    closure.dataChart = Caster.dynamicCast(CategoryAxisBaseImplementation.this.getSeriesViewer(), XamDataChartImplementation.class);
                                    __state = 1;
                                    break;
                                case 1:
                                    // Sharing needs a data chart that is sync-ready and accepted
                                    // by shouldShareMode; otherwise the enumeration goes to the
                                    // end state.
                                    if (closure.dataChart != null && closure.dataChart.getIsSyncReady()
                                            && CategoryAxisBaseImplementation.this.shouldShareMode(closure.dataChart))
                                    {
                                        __state = 2;
                                        break;
                                    }
                                    __state = 21;
                                    break;
                                case 2:
                                    __state = 3;
                                    break;
                                case 3:
                                    // Enumerates the synchronized charts; state 19 advances them.
                                    closure.en = closure.dataChart.synchronizedCharts().getEnumerator();
                                    __state = 19;
                                    break;
                                case 4:
                                    closure.chart = closure.en.getCurrent();
                                    __state = 5;
                                    break;
                                case 5:
                                    // Skips this axis's own chart. State 18 moves on to the next
                                    // chart.
                                    if (closure.chart != CategoryAxisBaseImplementation.this.getSeriesViewer())
                                    {
                                        __state = 6;
                                        break;
                                    }
                                    __state = 18;
                                    break;
                                case 6:
                                    // Synchronized charts that are not data charts cast to null,
                                    // and state 7 skips them.
                                    closure.otherChart = Caster.dynamicCast(closure.chart, XamDataChartImplementation.class);
                                    __state = 7;
                                    break;
                                case 7:
                                    if (closure.otherChart != null)
                                    {
                                        __state = 8;
                                        break;
                                    }
                                    __state = 17;
                                    break;
                                case 8:
                                    __state = 9;
                                    break;
                                case 9:
                                    // Opens the axes of the other chart; state 15 advances them.
                                    closure.en1 = closure.otherChart.getAxes().getEnumerator();
                                    __state = 15;
                                    break;
                                case 10:
                                    closure.axis = closure.en1.getCurrent();
                                    __state = 11;
                                    break;
                                case 11:
                                    // Axes that are not category axes are passed over through
                                    // state 14.
                                    if (Caster.dynamicCast(closure.axis, CategoryAxisBaseImplementation.class) != null)
                                    {
                                        __state = 12;
                                        break;
                                    }
                                    __state = 14;
                                    break;
                                case 12:
                                    // Yields the cast axis and returns true. State 13 resumes the
                                    // scan of the axes.
                                    __current = Caster.dynamicCast(closure.axis, CategoryAxisBaseImplementation.class);
                                    __state = 13;
                                    return true;
                                case 13:
                                    __state = 14;
                                    break;
                                case 14:
                                    __state = 15;
                                    break;
                                case 15:
                                    // When the other chart's axes run out, control goes back
                                    // through states 16 to 18 to the chart loop.
                                    if (closure.en1.moveNext())
                                    {
                                        __state = 10;
                                        break;
                                    }
                                    __state = 16;
                                    break;
                                case 16:
                                    __state = 17;
                                    break;
                                case 17:
                                    __state = 18;
                                    break;
                                case 18:
                                    __state = 19;
                                    break;
                                case 19:
                                    // When no charts remain, states 20 and 21 lead to the finished
                                    // state -2.
                                    if (closure.en.moveNext())
                                    {
                                        __state = 4;
                                        break;
                                    }
                                    __state = 20;
                                    break;
                                case 20:
                                    __state = 21;
                                    break;
                                case 21:
                                    // Sets the end marker; the do-while loop then exits and
                                    // moveNext returns false.
                                    __state = -2;
                                    break;
                                default:
                                    break;
                            }
                        }
                        while (__state > 0);
                        return false;
                    }
                };
            }
        };
    }

    /**
     * Chooses the category mode from the related series and the clustering flags. Any MODE2
     * preference wins; MODE1 is kept only if no MODE2 series has been seen yet. The group count
     * includes only MODE2 series on this axis. For example, own preferences MODE1, MODE2 and MODE2
     * give MODE2 with a count of 2.
     */
    private void spread(boolean spreadScroll)
    {
        // Re-entrant calls made while a spread is running return at once, without recomputing.
        if (_spreading)
        {
            return;
        }
        // The finally block clears the guard even when an exception is thrown, so later spreads
        // still run.
        try
        {
            _spreading = true;
            CategoryMode categoryMode = CategoryMode.MODE0;
            CategoryMode mode2 = CategoryMode.MODE0;
            int mode2GroupCt = 0;
            boolean hasMode2Series = false;
            SeriesImplementation curSeries = null;
            IEnumerator__1<SeriesImplementation> en = this.relatedSeries().getEnumerator();
            while (en.moveNext())
            {
                curSeries = en.getCurrent();
                IHasCategoryModePreference hasPref = Caster.dynamicCast(curSeries, IHasCategoryModePreference.class);
                if (hasPref != null)
                {
                    // Holds this series's preference, not the combined result.
                    mode2 = hasPref.modePreference(this);
                    if (mode2 == CategoryMode.MODE2)
                    {
                        categoryMode = CategoryMode.MODE2;
                        // MODE2 series from synchronized charts set the mode but do not raise the
                        // local group count.
                        if (this.hasSeries(curSeries))
                        {
                            mode2GroupCt++;
                        }
                        hasMode2Series = true;
                    }
                    // Once MODE2 has been seen, a later MODE1 preference cannot lower the mode.
                    if (mode2 == CategoryMode.MODE1 && !hasMode2Series)
                    {
                        categoryMode = CategoryMode.MODE1;
                    }
                }
            }
            boolean clusterOn = this.getUseClusteringMode();
            CategoryAxisBaseImplementation otherAxis = null;
            IEnumerator__1<CategoryAxisBaseImplementation> en2 = this.relatedAxes().getEnumerator();
            while (en2.moveNext())
            {
                otherAxis = en2.getCurrent();
                // Clustering is on if this axis or any related axis enables it.
                if (otherAxis.getUseClusteringMode())
                {
                    clusterOn = true;
                }
                if (spreadScroll)
                {
                    // Related axes are spread with false, so they update their own mode without
                    // spreading back in turn.
                    otherAxis.spread(false);
                }
            }
            // With clustering and no preferring series, MODE2 is used with at least one group. For
            // example, a count of 0 becomes 1, and 3 stays 3.
            if (categoryMode == CategoryMode.MODE0 && clusterOn)
            {
                categoryMode = CategoryMode.MODE2;
                mode2GroupCt = Math.max(mode2GroupCt, 1);
            }
            // The mode is set before the group count. Each setter raises its own event only when
            // its value changes.
            this.setCategoryMode(categoryMode);
            this.setMode2GroupCount(mode2GroupCt);
        }
        finally
        {
            _spreading = false;
        }
    }

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // The base class handles the update first. A null property name cannot be switched on, so
        // it returns early.
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        if (propertyName == null)
        {
            return;
        }
        switch (propertyName)
        {
            // A provider swap releases the source through the old provider and builds it through
            // the new one. The count is then reset to 0 and set again, so an unchanged count of 5
            // still raises 5 to 0 and then 0 to 5.
            case "FastItemsSourceProvider":

                if (Caster.dynamicCast(oldValue, IFastItemsSourceProvider.class) != null)
                {
                    this.setFastItemsSource(((IFastItemsSourceProvider)oldValue).releaseFastItemsSource(this.getItemsSource()));
                }
                if (Caster.dynamicCast(newValue, IFastItemsSourceProvider.class) != null)
                {
                    this.setFastItemsSource(((IFastItemsSourceProvider)newValue).getFastItemsSource(this.getItemsSource()));
                }
                this.setItemsCount(0);
                if (this.getFastItemsSource() != null)
                {
                    this.setItemsCount(this.getFastItemsSource().getCount());
                }
                // The mode is recomputed after the swap, and related axes are updated as well.
                spread(true);
                break;
            case ItemsSourcePropertyName:

                // The old source was already released in the ItemsSource callback. Here the new
                // fast source is obtained, and that raises the FastItemsSource case.
                if (this.getFastItemsSourceProvider() != null)
                {
                    this.setFastItemsSource(this.getFastItemsSourceProvider().getFastItemsSource(this.getItemsSource()));
                }
                break;
            case FastItemsSourcePropertyName:

                IFastItemsSource oldFastItemsSource = Caster.dynamicCast(oldValue, IFastItemsSource.class);
                // The new source is cached and labels are marked stale before any redraw below.
                cacheFastItemsSource();
                setMustInvalidateLabels(true);
                if (oldFastItemsSource != null)
                {
                    // Unsubscribes from the old source with a handler built with the same target
                    // and name as the one subscribed below.
                    oldFastItemsSource.setEvent(FunctionDelegate.remove(oldFastItemsSource.getEvent(), new EventHandler__1<FastItemsSourceEventArgs>(this, "Lorvotor.Controls.Charts.CategoryAxisBase.HandleFastItemsSourceEvent") 
                        {
                        @Override
                        public void invoke(Object sender, FastItemsSourceEventArgs e)
                        {
                            CategoryAxisBaseImplementation.this.handleFastItemsSourceEvent(sender, e);
                        }
                    }));
                }
                // Resets the count to 0 first, so a null source leaves a count of 0.
                this.setItemsCount(0);
                if (this.getFastItemsSource() != null)
                {
                    this.setItemsCount(this.getFastItemsSource().getCount());
                }
                if (this.getFastItemsSource() != null)
                {
                    // Subscribes to the new source's events, then redraws the axis and this axis's
                    // own series. Thumbnails are notified only for series attached to a viewer.
                    this.getFastItemsSource().setEvent(FunctionDelegate.combine(this.getFastItemsSource().getEvent(), new EventHandler__1<FastItemsSourceEventArgs>(this, "Lorvotor.Controls.Charts.CategoryAxisBase.HandleFastItemsSourceEvent") 
                        {
                        @Override
                        public void invoke(Object sender, FastItemsSourceEventArgs e)
                        {
                            CategoryAxisBaseImplementation.this.handleFastItemsSourceEvent(sender, e);
                        }
                    }));
                    this.renderAxis(false);
                    IEnumerator__1<SeriesImplementation> en;
                    en = this.directSeries().getEnumerator();
                    while (en.moveNext())
                    {
                        SeriesImplementation series = en.getCurrent();
                        series.renderSeries(false);
                        if (series.getSeriesViewer() != null)
                        {
                            series.notifyThumbnailAppearanceChanged();
                        }
                    }
                }
                else
                {
                    // With no source, the axis marks and each series' rendering are cleared
                    // instead of redrawn.
                    this.clearAllMarks();
                    IEnumerator__1<SeriesImplementation> en;
                    en = this.directSeries().getEnumerator();
                    while (en.moveNext())
                    {
                        SeriesImplementation series = en.getCurrent();
                        series.clearRendering(true, series.getView());
                        if (series.getSeriesViewer() != null)
                        {
                            series.notifyThumbnailAppearanceChanged();
                        }
                    }
                }
                break;
            case ItemsCountPropertyName:

                // The range runs from 0 to count - 1. Example: going from 5 to 8 items reports
                // 0..4 changing to 0..7. setItemsCount raises ItemsCount whenever the count
                // changes.
                raiseRangeChanged(new AxisRangeChangedEventArgs(0, 0, (Integer)oldValue - 1.0, (Integer)newValue - 1.0));
                // Redraws the axis so it follows the new item range.
                renderAxis(false);
                break;
            case UseClusteringModePropertyName:

                setMustInvalidateLabels(true);
                // The mode is recomputed from this axis's own series only; synchronized charts are
                // not consulted, unlike in spread.
                updateCategoryMode();
                renderAxis(false);
                forceSeriesUpdate();
                break;
            case CategoryModePropertyName:

                // A mode change redraws the axis, the crossing value axis and every direct series.
                setMustInvalidateLabels(true);
                renderAxis(false);
                renderCrossingAxis();
                forceSeriesUpdate();
                break;
            case GapPropertyName:
            case OverlapPropertyName:

                setMustInvalidateLabels(true);
                // Every direct series gets a dirty thumbnail, but only MODE2 series are redrawn,
                // since the gap and overlap settings are handled for them here.
                IEnumerator__1<SeriesImplementation> seriesEnumerator = this.directSeries().getEnumerator();
                while (seriesEnumerator.moveNext())
                {
                    SeriesImplementation series = seriesEnumerator.getCurrent();
                    series.setThumbnailDirty(true);
                    IHasCategoryModePreference hasPref = Caster.dynamicCast(series, IHasCategoryModePreference.class);
                    if (hasPref != null)
                    {
                        if (hasPref.modePreference(this) == CategoryMode.MODE2)
                        {
                            series.renderSeries(false);
                        }
                    }
                }
                this.renderAxis(false);
                if (this.getSeriesViewer() != null)
                {
                    // The viewer is notified once, after all series have been marked.
                    this.getSeriesViewer().notifyThumbnailAppearanceChanged();
                }
                break;
            case "CrossingValue":
            case "CrossingAxis":

                // Crossing changes redraw the axis with true instead of the false used in the
                // other cases.
                setMustInvalidateLabels(true);
                renderAxis(true);
                break;
        }
    }
    private void forceSeriesUpdate()
    {
        // Redraws every direct series.
        IEnumerator__1<SeriesImplementation> en = this.directSeries().getEnumerator();
        while (en.moveNext())
        {
            en.getCurrent().renderSeries(false);
        }
    }
    public void handleFastItemsSourceEvent(Object sender, FastItemsSourceEventArgs args)
    {
        // For these actions the count is refreshed and the axis redrawn.
        switch (args.getAction())
        {
            case CHANGE:
            case REMOVE:
            case INSERT:
            case REPLACE:
            case RESET:

                if (this.getFastItemsSource() != null)
                {
                    this.setItemsCount(this.getFastItemsSource().getCount());
                }
                this.renderAxis(false);
                break;
        }
        // The count is refreshed for any action. Since setItemsCount raises only on change, the
        // second call after the switch raises nothing new.
        if (this.getFastItemsSource() != null)
        {
            this.setItemsCount(this.getFastItemsSource().getCount());
        }
    }
    private void updateCategoryMode()
    {
        // Uses only this axis's own series, in contrast to relatedSeries in spread.
        IEnumerator__1<SeriesImplementation> en = this.getSeries().getEnumerator();
        IHasCategoryModePreference hasPref = null;
        boolean hasColumn = false;
        boolean hasBar = false;
        while (en.moveNext())
        {
            hasPref = Caster.dynamicCast(en.getCurrent(), IHasCategoryModePreference.class);
            if (hasPref == null)
            {
                continue;
            }
            CategoryMode mode2 = hasPref.modePreference(this);
            // The flags collect preferences from any series, so the result does not depend on
            // series order: MODE2 beats MODE1, which beats MODE0.
            hasColumn = hasColumn || mode2 == CategoryMode.MODE1;
            hasBar = hasBar || mode2 == CategoryMode.MODE2;
        }

        CategoryMode mode = CategoryMode.MODE0;
        if (hasBar)
        {
            mode = CategoryMode.MODE2;
        }
        else if (hasColumn)
        {
            mode = CategoryMode.MODE1;
        }
        // With clustering and no preferring series, MODE2 is used. The group count is raised to 1
        // only when it is 0.
        if (mode == CategoryMode.MODE0 && this.getUseClusteringMode())
        {
            mode = CategoryMode.MODE2;
            if (this.getMode2GroupCount() == 0)
            {
                this.setMode2GroupCount(1);
            }
        }
        this.setCategoryMode(mode);
    }
    /** 
     * Registers a series which has some relation to the axis.
     
     * @return Whether the series could be registered.
     */
    @Override
    public boolean registerSeries(SeriesImplementation series)
    {
        // All extra work is done only when the base class accepts the series.
        boolean result = super.registerSeries(series);
        if (result)
        {
            spread(true);
            // A new MODE2 series changes how MODE2 space is shared, so every other MODE2 sibling
            // is redrawn.
            IHasCategoryModePreference hasPref = Caster.dynamicCast(series, IHasCategoryModePreference.class);
            if (hasPref != null)
            {
                if (hasPref.modePreference(this) == CategoryMode.MODE2)
                {
                    IEnumerator__1<SeriesImplementation> en = this.directSeries().getEnumerator();
                    while (en.moveNext())
                    {
                        SeriesImplementation siblingSeries = en.getCurrent();
                        IHasCategoryModePreference siblingPref = Caster.dynamicCast(siblingSeries, IHasCategoryModePreference.class);
                        // The identity check skips the series just registered.
                        if (siblingPref != null && siblingPref != hasPref)
                        {
                            if (siblingPref.modePreference(this) == CategoryMode.MODE2)
                            {
                                siblingSeries.renderSeries(false);
                            }
                        }
                    }
                }
            }
            renderAxis(false);
            // Registering also updates the axis range after redrawing.
            updateRange();
        }
        return result;
    }
    /** 
     * Removes a series that was previously registered with the RegisterSeries method.
     
     * @return Whether the series could be deregistered.
     */
    @Override
    public boolean deregisterSeries(SeriesImplementation series)
    {
        // Extra work is done only when the base class removes the series.
        boolean result = super.deregisterSeries(series);
        if (result)
        {
            spread(true);
            IHasCategoryModePreference hasPref = Caster.dynamicCast(series, IHasCategoryModePreference.class);
            if (hasPref != null)
            {
                // Removing a MODE1 or MODE2 series redraws every sibling that states a preference,
                // whatever its mode.
                if (hasPref.modePreference(this) != CategoryMode.MODE0)
                {
                    IEnumerator__1<SeriesImplementation> en = this.directSeries().getEnumerator();
                    while (en.moveNext())
                    {
                        SeriesImplementation siblingSeries = en.getCurrent();
                        IHasCategoryModePreference siblingPref = Caster.dynamicCast(siblingSeries, IHasCategoryModePreference.class);
                        if (siblingPref != null)
                        {
                            {
                                siblingSeries.renderSeries(false);
                            }
                        }
                    }
                }
            }
            renderAxis(false);
        }
        return result;
    }
    private void renderCrossingAxis()
    {
        // Finds the value axis that crosses this axis through the category series. If several
        // match, the last one found is used.
        AxisImplementation yAxis = null;
        IEnumerator__1<SeriesImplementation> en = this.directSeries().getEnumerator();
        while (en.moveNext())
        {
            CategorySeriesImplementation catSeries = Caster.dynamicCast(en.getCurrent(), CategorySeriesImplementation.class);
            if (catSeries != null)
            {
                AxisImplementation seriesYAxis = catSeries.fetchYAxis();
                if (seriesYAxis != null)
                {
                    if (seriesYAxis.getCrossingAxis() == this)
                    {
                        yAxis = seriesYAxis;
                    }
                }
            }
        }

        if (yAxis != null)
        {
            // Only that one axis is redrawn, and nothing happens when none crosses this axis.
            yAxis.renderAxis();
        }
    }
    @Override
    public CategoryMode getScalerCategoryMode()
    {
        // Scaler adapter: the scaler mode is always this axis's current category mode.
        return this.getCategoryMode();
    }
    @Override
    public double getScalerCategorySize(Rect windowRect, Rect viewport, Rect valueRect)
    {
        // Delegates to getCategorySize, which returns NaN in this class.
        return this.getCategorySize(windowRect, viewport, valueRect);
    }
    @Override
    public double getScalerGroupCenter(int groupCount, Rect windowRect, Rect viewport, Rect valueRect)
    {
        // Delegates to getGroupCenter, which returns NaN in this class.
        return this.getGroupCenter(groupCount, windowRect, viewport, valueRect);
    }
    public void cacheFastItemsSource()
    {
        // Copies the current property value into the field. The FastItemsSource case calls it
        // before redrawing.
        _fastItemsSource = this.getFastItemsSource();
    }

    public void renderLabels()
    {
        // Missing label settings fall back to a default instance, so the visibility check below
        // never reads null.
        AxisLabelSettings curLabelSettings = this.getLabelSettings();
        if (curLabelSettings == null)
        {
            curLabelSettings = new AxisLabelSettings();
        }
        AxisLabelSettings labelSettings = curLabelSettings;
        if (labelSettings.getVisibility() == Visibility.COLLAPSED)
        {
            // Collapsed labels trim the text-block list to zero, and no labels are added.
            this.getTextBlocks().setCount(0);
            return;
        }
        // The view adds the labels and returns how many it used, and that number becomes the
        // text-block count.
        int curIndex = this.getCategoryView().addLabels(this.getLabelDataContext());
        this.getTextBlocks().setCount(curIndex);
    }
    public void handleCollectionChanged(NotifyCollectionChangedEventArgs e)
    {
        // Changes are forwarded to the fast source; with no fast source they are dropped.
        if (getFastItemsSource() != null)
        {
            getFastItemsSource().handleCollectionChanged(e);
        }
    }
    public void notifySetItem(int index, Object oldItem, Object newItem)
    {
        // Builds a REPLACE event with the new item, then the old item, then the index.
        handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newItem, oldItem, index));
    }
    public void notifyClearItems()
    {
        // A RESET event carries no items.
        handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
    }
    public void notifyInsertItem(int index, Object newItem)
    {
        // Builds an ADD event with the inserted item at the given index.
        handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItem, index));
    }
    public void notifyRemoveItem(int index, Object oldItem)
    {
        // Builds a REMOVE event with the removed item at its former index.
        handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
    }
    public double getCategorySize(Rect windowRect, Rect viewport, Rect valueRect)
    {
        // Always returns NaN at this level.
        return Double.NaN;
    }
    public double getGroupCenter(int groupCount, Rect windowRect, Rect viewport, Rect valueRect)
    {
        // Always returns NaN at this level.
        return Double.NaN;
    }
    public double getGroupSize(Rect windowRect, Rect viewport, Rect valueRect)
    {
        // Always returns NaN at this level.
        return Double.NaN;
    }
    @Override
    public boolean getIsCategory()
    {
        // Always true, marking every axis of this class as a category axis.
        return true;
    }
    public double getUnscaledValue(double pixel, Rect windowRect, Rect viewport, CategoryMode categoryMode)
    {
        // Always returns NaN at this level, whatever the mode.
        return Double.NaN;
    }
    @Override
    public double getUnscaledValue(double pixel, ScalerParamsImplementation params)
    {
        // Always returns NaN at this level. unscaleValue calls this overload.
        return Double.NaN;
    }
    public boolean shouldShareMode(SeriesViewerImplementation chart)
    {
        // Always returns false at this level, so relatedSeries and relatedAxes yield nothing from
        // other charts.
        return false;
    }

    /**
     * Keeps relatedAxes' loop variables alive between moveNext calls; each enumerator has its own
     * instance.
     */
    class RelatedAxesClosure
    {
        public AxisImplementation axis;
        public SeriesViewerImplementation chart;
        public XamDataChartImplementation dataChart;

        public IEnumerator__1<SeriesViewerImplementation> en;
        public IEnumerator__1<AxisImplementation> en1;
        public XamDataChartImplementation otherChart;
    }

    /**
     * Keeps relatedSeries' loop variables alive between moveNext calls, with en used for the own
     * series and en1 and en2 for other charts.
     */
    class RelatedSeriesClosure
    {
        public SeriesViewerImplementation chart;
        public SeriesImplementation currentSeries;
        public SeriesImplementation currentSeries1;
        public IEnumerator__1<SeriesImplementation> en;
        public IEnumerator__1<SeriesViewerImplementation> en1;
        public IEnumerator__1<SeriesImplementation> en2;
    }

}
