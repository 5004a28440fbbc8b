/*
 * Lays out a horizontal chart axis whose item positions come from Calendar values read from one
 * column of the bound fast items source, mapped linearly by millisecond time between
 * ActualMinimumValue and ActualMaximumValue. initializeActualMinimumAndMaximum derives those
 * bounds from the earliest and latest dates in the column's sorted index order, or takes
 * MinimumValue and MaximumValue when they are set, and the scaling methods convert times to pixels
 * and back against them. propertyUpdatedOverride re-registers the date column when the items
 * source or member path changes, and drops the cached sorted index list so it is rebuilt lazily.
 * renderAxisOverride draws either one line and label per distinct visible date (DISCRETE) or
 * evenly spaced ticks, alternating strips and minor lines over the visible time span, then hands
 * the labels to the label panel. The index lookups binary-search a date-ordered view of the column
 * built from the same sorted indices.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Declares itself an ISortingAxis and exposes getSortedIndices, so the items can be walked in date
 * order rather than in source order.
 */
class CategoryDateTimeXAxisImplementation extends CategoryAxisBaseImplementation implements ISortingAxis {
    
    /**
     * Set once the view exists, through onViewCreated; stays null before that.
     */
    private CategoryDateTimeXAxisView _dateTimeView;
    
    /**
     * True only when initializeActualMinimumAndMaximum decides the user Interval can drive
     * continuous tick spacing; otherwise renderAxisOverride asks the snapper for an interval.
     */
    private boolean _hasUserInterval;
    
    /**
     * Cache of item indices ordered by date. Null means not built yet or invalidated: it is
     * cleared on items-source events, member path changes, source swaps and notifyDataChanged, and
     * is refilled by getSortedIndices or initializeActualMinimumAndMaximum.
     */
    private IntList _sorderDateTimeIndices;
    
    public CategoryDateTimeXAxisImplementation()
    {
        this.setDefaultStyleKey(CategoryDateTimeXAxisImplementation.class);
        
        // The actual bounds start as real Calendars, not null, because updateRangeOverride and the
        // scaling code call getTime() on them before any range has been computed.
        _actualMinimumValue = Calendar.getInstance();
        _actualMaximumValue = Calendar.getInstance();
    }
    
    @Override
    public AxisView createView() {
        return new CategoryDateTimeXAxisView(this);
    }
    
    @Override
    public void onViewCreated(AxisView view)
    {
        super.onViewCreated(view);
        
        // The cast relies on createView, which always builds a CategoryDateTimeXAxisView.
        this.setDateTimeView((CategoryDateTimeXAxisView)view);
    }
    public CategoryDateTimeXAxisView setDateTimeView(CategoryDateTimeXAxisView value)
    {
        this._dateTimeView = value;
        return value;
    }
    public CategoryDateTimeXAxisView getDateTimeView()
    {
        return this._dateTimeView;
    }
    
    /**
     * @return Gets or sets the type of <b>Date-Time</b> axis that is displayed.
     */
    public TimeAxisDisplayType setDisplayType(TimeAxisDisplayType value) {
        // Chooses between DISCRETE rendering, with one mark per data date, and the default
        // CONTINUOUS rendering, with evenly spaced ticks.
        this.setValue(displayTypeProperty, value);
        return value;
    }
    public TimeAxisDisplayType getDisplayType() {
        return (TimeAxisDisplayType)this.getValue(displayTypeProperty);
    }
    
        /**
     * Identifies the <b>DisplayType</b> dependency property.
     */
    public static DependencyProperty displayTypeProperty = DependencyProperty.register("DisplayType", TimeAxisDisplayType.class, CategoryDateTimeXAxisImplementation.class, new PropertyMetadata(TimeAxisDisplayType.CONTINUOUS, new PropertyChangedCallback() {
    
        // The name passed here equals DisplayTypePropertyName, which is the constant
        // propertyUpdatedOverride switches on to rebuild labels and re-render.
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((CategoryDateTimeXAxisImplementation)d).raisePropertyChanged("DisplayType", e.getOldValue(), e.getNewValue()); 
        }
    }));
    
    public static final String DisplayTypePropertyName = "DisplayType";
    /**
     * @return Gets or sets minimum value of a range for a <b>Category DateTime</b> x-axis.
     */
    public Calendar setMinimumValue(Calendar value) {
        // Null, the registered default, means the lower bound comes from the data;
        // minimumValueIsSet tests exactly this.
        this.setValue(minimumValueProperty, value);
        return value;
    }
    public Calendar getMinimumValue() {
        return (Calendar)this.getValue(minimumValueProperty);
    }
    
    /**
     * Identifies the <b>MinimumValue</b> dependency property.
     */
    public static DependencyProperty minimumValueProperty = DependencyProperty.register("MinimumValue", Calendar.class, CategoryDateTimeXAxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
    
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((CategoryDateTimeXAxisImplementation)d).raisePropertyChanged("MinimumValue", e.getOldValue(), e.getNewValue()); 
        }
    }));
    
    public static final String MinimumValuePropertyName = "MinimumValue";
    /**
     * @return Gets or sets maximum value of a range for a <b>Category DateTime</b> x-axis.
     */
    public Calendar setMaximumValue(Calendar value) {
        // Null, the default, means the upper bound comes from the data; maximumValueIsSet tests
        // this.
        this.setValue(maximumValueProperty, value);
        return value;
    }
    public Calendar getMaximumValue() {
        return (Calendar)this.getValue(maximumValueProperty);
    }
    
    /**
     * Identifies the <b>MaximumValue</b> dependency property.
     */
    public static DependencyProperty maximumValueProperty = DependencyProperty.register("MaximumValue", Calendar.class, CategoryDateTimeXAxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
    
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((CategoryDateTimeXAxisImplementation)d).raisePropertyChanged("MaximumValue", e.getOldValue(), e.getNewValue()); 
        }
    }));
    
    public static final String MaximumValuePropertyName = "MaximumValue";
    /**
     * @return Gets or sets the interval between each major item in a Category Date Time x-axis.
     */
    public long setInterval(long value) {
        // The value is in milliseconds, because it is compared with and added to
        // getTime().getTime() differences. Zero, the default, counts as unset in intervalIsSet.
        this.setValue(intervalProperty, value);
        return value;
    }
    public long getInterval() {
        // Unboxes the stored Long; this works because the property is registered with a non-null
        // Long default of 0.
        return (Long)this.getValue(intervalProperty);
    }
    
    /**
     * Identifies the <b>Interval</b> dependency property.
     */
    public static DependencyProperty intervalProperty = DependencyProperty.register("Interval", Long.class, CategoryDateTimeXAxisImplementation.class, new PropertyMetadata(Long.valueOf(0), new PropertyChangedCallback() {
    
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((CategoryDateTimeXAxisImplementation)d).raisePropertyChanged("Interval", e.getOldValue(), e.getNewValue()); 
        }
    }));
    
    public static final String IntervalPropertyName = "Interval";
    /**
     * The actual calculated interval between each major item in a Category Date Time x-axis.
     */
    private long actualInterval;
    /**
     * Raises ActualInterval only when the value really changes, so repeated renders with the same
     * interval send no notifications.
     */
    public long setActualInterval(long value)
    {
        if (getActualInterval() != value)
        {
            long val = this.actualInterval;
            this.actualInterval = value;
            raisePropertyChanged(ActualIntervalPropertyName, val, getActualInterval());
        }
        
        return value;
    }
    
    public long getActualInterval()
    {
        return this.actualInterval;
    }
    
    public static final String ActualIntervalPropertyName = "ActualInterval";
    /**
     * @return Gets or sets the interval between each minor item in a Category Date Time x-axis.
     */
    public long setMinorInterval(long value) {
        // Minor tick spacing in milliseconds; 0 or less makes renderAxisOverride fall back to the
        // snapper's minor count.
        this.setValue(minorIntervalProperty, value);
        return value;
    }
    public long getMinorInterval() {
        return (Long)this.getValue(minorIntervalProperty);
    }
    
    /**
     * Identifies the <b>MinorInterval</b> dependency property.
     */
    public static DependencyProperty minorIntervalProperty = DependencyProperty.register("MinorInterval", Long.class, CategoryDateTimeXAxisImplementation.class, new PropertyMetadata(Long.valueOf(0), new PropertyChangedCallback() {
    
        // Unlike the other callbacks, this one also re-renders the axis right away, because
        // propertyUpdatedOverride has no case for MinorInterval.
        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((CategoryDateTimeXAxisImplementation)d).raisePropertyChanged("MinorInterval", e.getOldValue(), e.getNewValue());
            
            ((CategoryDateTimeXAxisImplementation)d).renderAxis(false);
        }
    }));
    
    private static final String MinorIntervalPropertyName = "MinorInterval";
    /**
     * The actual calculated interval between each minor item in a Category Date Time x-axis.
     */
    private long actualMinorInterval;
    /**
     * Written during rendering with the minor spacing actually drawn; it notifies only on a real
     * change.
     */
    public long setActualMinorInterval(long value)
    {
        if (getActualMinorInterval() != value)
        {
            long val = this.actualMinorInterval;
            this.actualMinorInterval = value;
            raisePropertyChanged(ActualMinorIntervalPropertyName, val, getActualMinorInterval());
        }
        
        return value;
    }
    
    public long getActualMinorInterval()
    {
        return this.actualMinorInterval;
    }
    
    public static final String ActualMinorIntervalPropertyName = "ActualMinorInterval";
    /// <summary> Identifies the <b>DateTimeMemberPath</b> dependency property</summary>
    public static DependencyProperty dateTimeMemberPathProperty;
    
    /**
     * The member path names the item property whose Calendar values place each item; it is passed
     * to registerColumnDateTime when the column is registered.
     */
    public String setDateTimeMemberPath(String value) {
        this.setValue(dateTimeMemberPathProperty, value);
        return value;
    }

    public String getDateTimeMemberPath() {
        return (String)this.getValue(dateTimeMemberPathProperty);
    }

    private static final String DateTimeMemberPathPropertyName = "DateTimeMemberPath";
    
    static {
        // Registered in a static block rather than at the declaration; either way it runs once
        // when the class initialises, before any instance uses the property.
        dateTimeMemberPathProperty = DependencyProperty.register("DateTimeMemberPath", String.class, CategoryDateTimeXAxisImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
               public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((CategoryDateTimeXAxisImplementation)d).raisePropertyChanged("DateTimeMemberPath", e.getOldValue(), e.getNewValue()); 
                }
        }));
    }
    
    private IFastItemColumn__1<Calendar> dateTimeColumn;
    /**
     * Raises DateTimeColumn only when the column reference changes, so re-registering the same
     * column instance is silent.
     */
    private IFastItemColumn__1<Calendar> setDateTimeColumn(IFastItemColumn__1<Calendar> value)
    {
        IFastItemColumn__1<Calendar> oldValue = this.dateTimeColumn;
        
        if (oldValue != value)
        {
            this.dateTimeColumn = value;
            
            raisePropertyChanged(DateTimeColumnPropertyName, oldValue, value);
        }
        
        return value;
    }
    
    /// <summary>
    /// Gets the column containing the date time values.
    /// </summary>
    public IFastItemColumn__1<Calendar> getDateTimeColumn()
    {
        return this.dateTimeColumn;
    }
    public static final String DateTimeColumnPropertyName = "DateTimeColumn";
    /// <summary>
    /// Registers the DateTimeColumn column 
    /// </summary>
    /// <param name="memberPath">Column name</param>
    protected IFastItemColumn__1<Calendar> registerDateTimeColumn(String memberPath)
    {
        // Needs a non-null items source; both callers check for one, or have just received one,
        // before calling.
        return this.getFastItemsSource().registerColumnDateTime(memberPath);
    }
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // The base handling runs first, so the base class has processed the change before the
        // date-specific reactions below.
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        
        // A switch on a null String throws NullPointerException, so notifications without a name
        // leave after the base handling.
        if (propertyName == null)
        {
            return;
        }
        
        switch (propertyName)
        {
            case DisplayTypePropertyName:
                // In discrete mode the labels sit at the data dates rather than on a regular grid,
                // so the label panel is told they are unevenly spaced.
                this.setMustInvalidateLabels(true);
                getLabelPanel().setAreLabelsUnevenlySpaced(this.getDisplayType() == TimeAxisDisplayType.DISCRETE);
                this.renderAxis(false);
                break;
            case MinimumValuePropertyName:
            case MaximumValuePropertyName:
                // A new user bound changes the scale that every series uses, so the range is
                // recomputed and series are redrawn along with the axis.
                this.updateRange();
                renderAxisAndSeries(false);
                break;
            case IntervalPropertyName:
                this.setMustInvalidateLabels(true);
                this.renderAxis(false);
                break;
            // Swapping sources moves the date column and the change handler from the old source to
            // the new one; either side may be null.
            case "FastItemsSource":
                
                // A value that is not an IFastItemsSource is treated as null, so that side of the
                // swap is skipped.
                IFastItemsSource oldSource = (IFastItemsSource)((oldValue instanceof IFastItemsSource) ? oldValue : null);
                IFastItemsSource newSource = (IFastItemsSource)((newValue instanceof IFastItemsSource) ? newValue : null);
                
                if (oldSource != null)
                {
                    // The column is released on the old source before the reference is cleared, so
                    // the old source no longer holds this axis's registration.
                    oldSource.deregisterColumn(this.getDateTimeColumn());
                    this.setDateTimeColumn(null);
                    
                    // The handler is described by this axis and the same method name string used
                    // when combining below, so this removal lines up with that earlier
                    // registration.
                    oldSource.setEvent(
                        FunctionDelegate.remove(oldSource.getEvent(), 
                        new EventHandler__1<FastItemsSourceEventArgs>(this, "Lorvotor.Controls.Charts.CategoryDateTimeXAxis.fastItemsSource_Event") {
                            @Override
                            public void invoke(Object source, FastItemsSourceEventArgs e) {
                                CategoryDateTimeXAxisImplementation.this.fastItemsSource_Event(source, e);
                            }
                        }));
                }
                
                if (newSource != null)
                {
                    // The cache is cleared before the new column is registered, so no stale
                    // ordering from the old data survives.
                    this.setSortedDateTimeIndices(null);
                    this.setDateTimeColumn(this.registerDateTimeColumn(this.getDateTimeMemberPath()));
                    
                    newSource.setEvent(FunctionDelegate.combine(
                        newSource.getEvent(), 
                        new EventHandler__1<FastItemsSourceEventArgs>(this, "Lorvotor.Controls.Charts.CategoryDateTimeXAxis.fastItemsSource_Event") {
                            @Override
                            public void invoke(Object source, FastItemsSourceEventArgs e) {
                                CategoryDateTimeXAxisImplementation.this.fastItemsSource_Event(source, e);
                            }
                        }));
                    
                }
                // Redraws even when the new source is null, so the axis and series reflect the
                // empty state.
                this.renderAxisAndSeries(false);
                break;
            case DateTimeMemberPathPropertyName:
                // With no source yet, nothing is registered here; the FastItemsSource case will
                // register using whatever member path is current when a source arrives.
                if (this.getFastItemsSource() != null)
                {
                    this.getFastItemsSource().deregisterColumn(this.getDateTimeColumn());
                    this.setDateTimeColumn(this.registerDateTimeColumn(this.getDateTimeMemberPath()));
                    this.setSortedDateTimeIndices(null);
                }    
                break;
        }
    }
    
    /**
     * Any change event from the items source can reorder dates, so the sorted index cache is
     * dropped and rebuilt on next use.
     */
    private void fastItemsSource_Event(Object sender, FastItemsSourceEventArgs e)
    {
        this.setSortedDateTimeIndices(null);
    }
    
    private void renderAxisAndSeries(boolean layoutAxis)
    {
        // The axis renders first because renderAxisOverride recomputes the actual bounds that the
        // series then scale against.
        this.renderAxisOverride(layoutAxis);
        
        // Without an items source there is no data to draw, so only the axis is refreshed.
        if (this.getFastItemsSource() == null)
            return;
        
        IEnumerator__1<SeriesImplementation> enumerator = directSeries().getEnumerator();
        while (enumerator.moveNext())
        {
            enumerator.getCurrent().renderSeries(layoutAxis);
        }
    }
    /**
     * Recomputes the bounds and reports old and new ones in milliseconds; the new values prefer
     * the user MinimumValue and MaximumValue when set. It always reports a change, even when
     * nothing moved.
     */
    @Override
    public boolean updateRangeOverride() {
        //save old minimum and maximum
        long minOld = this.getActualMinimumValue().getTime().getTime();
        long maxOld = this.getActualMaximumValue().getTime().getTime();
        
        // This call replaces the actual bounds, so the old values have to be read before it.
        this.initializeActualMinimumAndMaximum();
        
        long minNew = minimumValueIsSet() ? this.getMinimumValue().getTime().getTime() : this.getActualMinimumValue().getTime().getTime();
        long maxNew = maximumValueIsSet() ? this.getMaximumValue().getTime().getTime() : this.getActualMaximumValue().getTime().getTime();
        
        this.raiseRangeChanged(new AxisRangeChangedEventArgs(minOld, minNew, maxOld, maxNew));
        return true;
    }
    
    
    /// <summary>
    /// Gets the sorted list of indices.
    /// </summary>
    /// <returns>A list of sorted indices.</returns>
    public IntList getSortedIndices()
    {
        // Built lazily: a null cache is refilled from the column, and stays null when the column
        // cannot supply an ordering.
        if (this.getSortedDateTimeIndices() == null)
        {
            // Only a FastItemDateTimeColumn supplies sorted indices; any other column type leaves
            // the result null.
            FastItemDateTimeColumn reference = (FastItemDateTimeColumn)((this.getDateTimeColumn() instanceof FastItemDateTimeColumn) ? this.getDateTimeColumn() : null);
            
            if (reference != null)
            {
                this.setSortedDateTimeIndices(reference.getSortedIndices());
            }
            else
            {
                this.setSortedDateTimeIndices(null);
            }
        }
        
        return this.getSortedDateTimeIndices();
    }
    
    /// <summary>
    /// Gets the first index of the category whose center is within viewport
    /// </summary>
    /// <returns>First index index</returns>
    public int getFirstVisibleIndex(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect, Rect contentViewport)
    {
        // Returns a position in the sorted index list, not an item index. It expects the sorted
        // cache to be filled already, as initializeActualMinimumAndMaximum does during rendering.
        ScalerParamsImplementation scaler = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect);
        
        double scaleStart;
        double scaleEnd;
        // Inverting the axis swaps which edge of the content viewport maps to the earlier time, so
        // scaleStart always ends up as the earlier time.
        if (this.getIsInverted())
        {
            scaleEnd = this.getUnscaledValue(contentViewport._left, scaler);
            scaleStart = this.getUnscaledValue(contentViewport._right, scaler);
        }
        else
        {
            scaleStart = this.getUnscaledValue(contentViewport._left, scaler);
            scaleEnd = this.getUnscaledValue(contentViewport._right, scaler);
        }
        
        // Ends on the last position whose date is still before scaleStart. Example: dates 10, 20,
        // 30 with scaleStart 25 give 1, one item before the first visible one, or 0 when the first
        // date is already visible.
        int val = 0;
        for (int i = 0; i < this.getSortedDateTimeIndices().getCount() && this.getDateTimeColumn() != null; i++)
        {
            
            if (this.getDateTimeColumn().getItem(this.getSortedDateTimeIndices().inner[i]).getTime().getTime() >= scaleStart)
            {
                break;
            }
            
            val = i;
        }
        
        return val;
    }
    
    /// <summary>
    /// Gets the last index of the category whose center is within viewport
    /// </summary>
    /// <returns>Last index index</returns>
    public int getLastVisibleIndex(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect,  Rect contentViewport)
    {
        // Mirrors getFirstVisibleIndex from the right end and returns a sorted position that may
        // lie one past the last visible item.
        ScalerParamsImplementation scaler = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect); 
        
        double scaleStart;
        double scaleEnd;
        if (this.getIsInverted())
        {
            scaleEnd = this.getUnscaledValue(contentViewport._left, scaler);
            scaleStart = this.getUnscaledValue(contentViewport._right, scaler);
        }
        else
        {
            scaleStart = this.getUnscaledValue(contentViewport._left, scaler);
            scaleEnd = this.getUnscaledValue(contentViewport._right, scaler);
        }
        
        // If every date is before scaleEnd, the loop breaks at once and the last position is
        // returned.
        int val = this.getSortedDateTimeIndices().getCount() - 1;
        
        for (int i = this.getSortedDateTimeIndices().getCount() - 1; i >= 0; i-- )
        {
            if (this.getDateTimeColumn() == null || this.getSortedDateTimeIndices().getCount() <= i)
                break; 
            
            int index = this.getSortedDateTimeIndices().inner[i];
            
            // Stops if a cached index runs past the column, which can happen when the cache is
            // older than the data.
            if (index >= this.getDateTimeColumn().getCount())
                break;
            
            if (this.getDateTimeColumn().getItem(index).getTime().getTime() < scaleEnd)
            {
                break;
            }
            
            // Ends one past the lowest position at or after scaleEnd, capped at count - 1.
            // Example: dates 10, 20, 30, 40, 50 with scaleEnd 25 give 3, just past the 30 at
            // position 2.
            val = Math.min(i + 1, this.getSortedDateTimeIndices().getCount() - 1);
        }
        
        return val;
    }
    /**
     * Takes an index in source order and returns that item's time in milliseconds, or NaN when no
     * date column is registered.
     */
    public double getUnscaledValueAt(int index)
    {
        if (this.getDateTimeColumn() == null)
            return Double.NaN;
        
        return this.getDateTimeColumn().getItem(index).getTime().getTime();
    }
    
    /**
     * Gets the exact, possibly fractional index.
     * @param value The unscaled value.
     * @return The exact index.
     */
    public double getExactUnsortedIndexClosestToUnscaledValue(double value)
    {
        // Returns a fractional position in the date-sorted view, with -1 when there is no ordering
        // or the target falls past the last date. Example: sorted dates 100 and 200 with target
        // 150 give 0.5; target 200 gives 1.0; a target before the first date gives 0.
        if (this.getSortedIndices() == null)
            return -1;
        
        SortedListView__1<Calendar> dateTimeSortedList = new SortedListView__1<Calendar>(new TypeInfo(Calendar.class), this.getDateTimeColumn(), ListCaster.toIListInt(this.getSortedIndices()));
        
        // The double is cast to long, which truncates toward zero, to get a millisecond time for
        // the Calendar used in comparisons.
        Calendar target = DateHelpers.getDate((long)value);
        int searchResult = this.getSearchResult(value, target, dateTimeSortedList);
        
        // check to see if the searchResult is bounded by count
        if (searchResult < 0 || searchResult >= this.getSortedIndices().getCount())
        {
            if (searchResult < 0 || searchResult >= this.getSortedIndices().getCount())
            {
                return -1;
            }
            else
            {
                return searchResult;
            }
        }
        
        // before is the position just earlier than the first date at or after the target; when it
        // exists, the result interpolates between the two neighbours.
        int before = (searchResult - 1);
        if (before >= 0 && before < this.getSortedIndices().getCount())
        {
            long diffBefore = target.getTime().getTime() - dateTimeSortedList.getItem(before).getTime().getTime();
            
            long diffAfter = dateTimeSortedList.getItem(searchResult).getTime().getTime() - target.getTime().getTime();
            
            if (before < 0 && searchResult >= 0)
            {
                // we are at first index
                return searchResult;
            }
            else if (searchResult > this.getSortedIndices().getCount() - 1 && before < this.getSortedIndices().getCount())
            {
                // we are at the last index
                return before;
            }
            else if (before < 0 && searchResult < 0)
            {
                // we should never get here
                return -1;
            }
            else if (before > this.getSortedIndices().getCount() - 1 && searchResult > this.getSortedIndices().getCount() - 1)
            {
                // we should never get here
                return -1;
            }
            else
            {
                // The ratio is the share of the gap between the two neighbours that lies before
                // the target; 0/0 gives NaN when both differences are zero, and that case maps to
                // the earlier neighbour.
                double ratio = (double)diffBefore / (double)(diffBefore + diffAfter);
                
                if (Double.isNaN(ratio))
                    ratio = 0;
                
                return before + ratio;
            }
        }
        else if (searchResult >= 0 && searchResult < this.getSortedIndices().getCount())
        {
            return searchResult;
        }
        
        return -1;
    }
    
    /**
     * Returns the sorted position of the first date not earlier than the target, which is the
     * view's count when the target is later than every date, or -1 when no column or ordering
     * exists.
     */
    private int getSearchResult(double value, Calendar target, SortedListView__1<Calendar> dateTimeSortedList)
    {
        int searchResult= -1;
        
        SearchTargetHolder holder = new SearchTargetHolder();
        // The holder carries the target into the anonymous comparator below.
        holder.target = target;
        
        if (this.getDateTimeColumn() != null && this.getSortedIndices() != null)
        {        
            // The comparator returns the sign of the target relative to each item, so the search
            // walks the ascending date view.
            searchResult = ArrayUtil.binarySearch(new TypeInfo(Calendar.class), dateTimeSortedList, new Func__2<Calendar, Integer>() {
                @Override
                public Integer invoke(Calendar item)
                {
                    if (DateHelpers.lessThan(holder.target, item))
                        return -1;
                    else if (DateHelpers.greaterThan(holder.target, item))
                        return 1;
                    
                    return 0;
                }
            });
            
            if (searchResult < 0)
            {
                // A negative result is complemented with ~, which turns the usual encoded
                // insertion point into the position of the first date later than the target.
                searchResult = ~ searchResult;
            }
            
            // Steps back over equal dates so duplicates resolve to the first of the run. Example:
            // dates 10, 20, 20, 20, 30 with target 20 move a hit at 3 back to 1.
            for (int before = searchResult - 1; searchResult >= 0 && searchResult < dateTimeSortedList.getCount(); --searchResult, --before)
            {
                if (before < 0 || !DateHelpers.areEqual(dateTimeSortedList.getItem(searchResult), dateTimeSortedList.getItem(before)))
                    break;
            }
            
        }
        return searchResult;
    }   
    /**
     * A mutable box for the search target, read by the comparator in getSearchResult.
     */
    class SearchTargetHolder{
        public Calendar target;
    }
    
    
    /// <summary>
    /// Gets the index closest to the provided value.
    /// </summary>
    /// <param name="value">A double representing the unscaled value.</param>
    /// <returns>An int representing the closest index.</returns>
    public int getIndexClosestToUnscaledValue(double value)
    {
        if (this.getSortedIndices() == null)
            return -1;
        
        int searchResult;
        SortedListView__1<Calendar> dateTimeSortedList;
        dateTimeSortedList = new SortedListView__1<Calendar>(new TypeInfo(Calendar.class), this.getDateTimeColumn(), ListCaster.toIListInt(this.getSortedIndices()));
        
        Calendar target = DateHelpers.getDate((long)value);
        searchResult = this.getSearchResult(value, target, dateTimeSortedList);
        
        // Read once here so both edge checks below use the same effective viewport.
        Rect effectiveViewport = this.getCurrentEffectiveViewport();
        // check to see if the searchResult is bounded by count
        if (searchResult >= 0 && searchResult < this.getSortedIndices().getCount())
        {
            int previous = searchResult - 1;
            
            
            // Steps back only when the earlier neighbour is strictly closer, so ties go to the
            // later date. Example: dates 100 and 200 with target 140 pick 100, while 150 stays on
            // 200.
            if (previous >= 0 && previous < this.getSortedIndices().getCount() && DateHelpers.subtract(target, dateTimeSortedList.getItem(previous)) < DateHelpers.subtract(dateTimeSortedList.getItem(searchResult), target))
            {
                searchResult = previous;
            }
        }
        
        if (searchResult >= 0 && searchResult < this.getSortedIndices().getCount())
        {
            return this.getSortedIndices().inner[searchResult];
        }
        else if (searchResult == this.getSortedIndices().getCount() && this.getSeriesViewer() != null)
        {
            
            double uValue = this.getScaledValue(value, new ScalerParamsImplementation(this.getSeriesViewer().getActualWindowRect(), this.getViewportRect(), this.getIsInverted(), effectiveViewport));
            
            if (Math.abs(uValue - this.getViewportRect()._right) < 2)
            {
                return searchResult - 1;
            }
            
            return -1;
        }
        else if (searchResult == -1 && this.getSeriesViewer() != null)
        {
            double num = this.getScaledValue(value, new ScalerParamsImplementation(this.getSeriesViewer().getActualWindowRect(), this.getViewportRect(), this.getIsInverted(), effectiveViewport));
            
            if (Math.abs(num - this.getViewportRect()._left) < 2)
            {
                return 0;
            }
            
            return -1;
        }
        else
        {
            return -1;
        }
    }
    /**
     * A plain accessor with no lazy build; use getSortedIndices when the list must exist.
     */
    private IntList getSortedDateTimeIndices() {
        return this._sorderDateTimeIndices;
    }
    private IntList setSortedDateTimeIndices(IntList value) {
        this._sorderDateTimeIndices = value;
        return value;
    }
    
    /// <summary>
    /// Notifies the axis that the data source has been changed.
    /// </summary>
    public void notifyDataChanged()
    {
        // The cache is cleared before rendering, so initializeActualMinimumAndMaximum re-reads the
        // ordering from the column.
        this.setSortedDateTimeIndices(null);
        this.renderAxis();
    }    
    
    @Override
    public double getAxisInterval()
    {
        // Reports the interval that renderAxisOverride or initializeActualMinimumAndMaximum last
        // stored, not the user Interval.
        return this.getActualInterval();
    }
    
    protected void renderAxisOverride(boolean layoutAxis)
    {
        super.renderAxisOverride(layoutAxis);
        
        // With no series viewer both rectangles are empty, and the rest of the method only clears
        // the previous marks and labels.
        Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewport = !windowRect.getIsEmpty() ? this.getViewportRect() : Rect.getEmpty();
        Rect effectiveViewport = this.getCurrentEffectiveViewport();
        Rect contentViewport = this.getContentViewport();
        
        ScalerParamsImplementation scaler = new ScalerParamsImplementation(
                windowRect, 
                viewport, 
                this.getIsInverted(),
                effectiveViewport) ;
        
        // The view's geometry collections and path info receive every line and strip drawn below.
        GeometryCollection axisLines = getView().getAxisLinesGeometry();
        
        GeometryCollection strips = getView().getStripsGeometry();
        
        GeometryCollection majorLines = getView().getMajorLinesGeometry();
        
        GeometryCollection minorLines = getView().getMinorLinesGeometry();
        
        PathRenderingInfo axisprri = getView().getAxisLinesPathInfo();
        
        PathRenderingInfo majorCollection = getView().getMajorLinesPathInfo();
        
        PathRenderingInfo minorCollection = getView().getMinorLinesPathInfo();
        
        this.updateLineVisibility();
        
        // Every render starts from empty marks, label lists and line positions, so nothing from an
        // earlier layout stays on screen.
        this.clearMarks(axisLines);
        this.clearMarks(strips);
        this.clearMarks(majorLines);
        this.clearMarks(minorLines);
        
        this.getLabelDataContext().clear();
        this.getLabelPositions().clear();
        this.getMajorLinePositions().clear();
        
        this.getLabelPanel().setAxis(this);
        this.getLabelPanel().setWindowRect(windowRect);
        this.getLabelPanel().setViewportRect(viewport);
        
        // Empty rectangles mean no labels can be placed, so the text block count is zeroed and the
        // label panel children are cleared.
        if (windowRect.getIsEmpty() || viewport.getIsEmpty())
        {
            this.getTextBlocks().setCount(0);
        }
        
        if (this.getTextBlocks().getCount() == 0)
        {
            this.getLabelPanel().getChildren().clear();
        }
        
        if (this.getLabelSettings() != null)
        {
            this.getLabelSettings().registerAxis(this);
        }
        
        // Bounds are recomputed before any scaling, so ticks and labels use the current data range
        // and user bounds.
        this.initializeActualMinimumAndMaximum();
        
        if (windowRect.getIsEmpty() == false && viewport.getIsEmpty() == false)
        {
            // Discrete mode needs a date column to place marks; continuous mode draws even without
            // one, across the default or user bounds.
            if (this.getDisplayType() != TimeAxisDisplayType.DISCRETE || this.getDateTimeColumn() != null)
            {
                // By default the axis line sits at the viewport bottom, and the label offset is
                // measured from the viewport top.
                double position = viewport._bottom;
                double labelCrossingPosition = position - viewport._top;
                
                if (this.getCrossingAxis() != null)
                {
                    // Only a numeric y axis can set the crossing point; for any other crossing
                    // axis the bottom default stays.
                    NumericYAxisImplementation num = (NumericYAxisImplementation)((this.getCrossingAxis() instanceof NumericYAxisImplementation) ? this.getCrossingAxis() : null);
                    
                    if (num != null)
                    {
                        ScalerParamsImplementation crossingScaler = new ScalerParamsImplementation(windowRect, viewport, num.getIsInverted(), effectiveViewport);
                        
                        position = num.getScaledValue(Convert.toDouble( this.getCrossingValue()), crossingScaler);
                        
                        labelCrossingPosition = position - viewport._top;
                        
                        // The line is clamped into the viewport and the label offset into 0 to
                        // height. Example: top 10, height 100 and a scaled crossing of 130 give
                        // position 110 and offset 100.
                        if (position < viewport._top)
                        {
                            position = viewport._top;
                        }
                        else if (position > viewport._bottom)
                        {
                            position = viewport._bottom;
                        }
                        
                        if (labelCrossingPosition < 0) labelCrossingPosition = 0;
                        else if (labelCrossingPosition > viewport._height) labelCrossingPosition = viewport._height;
                    }
                }
                
                // render axis line
                position = Double.isNaN(position) ? 0 : position;
                // A NaN crossing has already become 0, so the line is always drawn at a finite
                // position.
                horizontalLine(axisLines, position, viewport, axisprri);
                
                this.getLabelPanel().setCrossingValue(labelCrossingPosition);
                
                if (this.getDisplayType() == TimeAxisDisplayType.DISCRETE)
                {
                    int firstIndex = this.getFirstVisibleIndex(windowRect, viewport, effectiveViewport, contentViewport);
                    int lastIndex = this.getLastVisibleIndex(windowRect, viewport, effectiveViewport, contentViewport);
                    // A negative index returns early, skipping the label hand-off and renderLabels
                    // below.
                    if (firstIndex < 0 || lastIndex < 0)
                        return;
                    
                    double previous = Double.NaN;
                    
                    int index;
                    for (int i = firstIndex; i <= lastIndex; i++)
                    {
                        // Without a cached ordering, sorted positions are used directly as item
                        // indices.
                        if (this.getSortedDateTimeIndices() == null)
                        {
                            index = i;
                        }
                        else
                        {
                            index = this.getSortedDateTimeIndices().inner[i];
                        }
                        
                        double scaled = this.getScaledValue(this.getDateTimeColumn().getItem(index).getTime().getTime(), scaler);
                        
                        // Consecutive items with the same scaled position get only one line and
                        // label; the NaN start compares unequal, so the first item always passes.
                        if (scaled != previous)
                        {
                            double x = scaled;
                            
                            // In MODE2 marks move to the category centre, half a category width,
                            // to the left instead when inverted.
                            if (this.getCategoryMode() == CategoryMode.MODE2)
                            {
                                double offset;
                                
                                if (this.getIsInverted())
                                {
                                    offset = -this.getGroupCenter(i, windowRect, viewport, effectiveViewport);
                                }
                                else
                                {
                                    offset = this.getGroupCenter(i, windowRect, viewport, effectiveViewport);
                                }
                                
                                x += offset;
                            }
                            
                            
                            // Items outside the content viewport draw nothing but still update
                            // previous, so a duplicate that follows stays suppressed.
                            if (x < contentViewport._left || x > contentViewport._right)
                            {
                                previous = scaled;
                                continue;
                            }
                            
                            
                            this.verticalLine(majorLines, x, viewport, majorCollection);
                            
                            this.getMajorLinePositions().add(x);
                            
                            
                            
                            // The bounds check uses the loop position i, while the label is read
                            // from the item at index.
                            if (this.getFastItemsSource() != null && i < this.getFastItemsSource().getCount())
                            {
                                Object label = super.getLabel(this.getFastItemsSource().getItem(index));
                                
                                // No label is added for NaN or infinite positions, null labels or
                                // empty strings.
                                if (!Double.isNaN(x) && !Double.isInfinite(x) && label != null && (!(label instanceof String) || !((String)label).equals("")))
                                {
                                    this.getLabelDataContext().addObject(label);
                                    this.getLabelPositions().add(new LabelPosition(x));
                                }
                            }
                            
                            previous = scaled;
                        }
                    }
                }
                else
                {
                    // Edge times are ordered with min and max because inversion can swap them.
                    double startSegment = this.getUnscaledValue(contentViewport._left, scaler);
                    double endSegment = this.getUnscaledValue(contentViewport._right, scaler);
                    double min = Math.min(startSegment, endSegment);
                    double max = Math.max(startSegment, endSegment);
                    // The snapper is built from the visible span and the content width, and
                    // supplies the major interval and the minor count used below.
                    LinearNumericSnapper snapper = new LinearNumericSnapper(min, max, contentViewport._width);
                    
                    double tickCount2;
                    
                    if (this.getHasUserInterval())
                    {
                        // Used only when initializeActualMinimumAndMaximum found the user interval
                        // coarse enough for the full range.
                        tickCount2 = this.getUserIntervalTicks();
                    }
                    else
                    {
                        tickCount2 = snapper.getInterval();
                    }
                    
                    this.setActualIntervalInternal((long)tickCount2);
                    // Ticks are numbered from the actual minimum and rounded outward. Example:
                    // minimum 0, visible 2500 to 7300 and interval 1000 give ticks 2 to 8, so
                    // partly visible intervals at both ends are covered.
                    int start = (int)Math.floor((min - this.getActualMinimumValue().getTime().getTime()) / tickCount2);
                    int end = (int)Math.ceil((max - this.getActualMinimumValue().getTime().getTime()) / tickCount2);
                    
                    double startSegment2 = 0;
                    
                    // The same MODE2 half-category shift as in discrete mode, applied to every
                    // tick.
                    if (this.getCategoryMode() == CategoryMode.MODE2)
                    {
                        startSegment2 = this.getGroupCenter(0, windowRect, viewport, effectiveViewport);
                        
                        if (this.getIsInverted())
                        {
                            startSegment2 = -startSegment2;
                        }
                    }
                    
                    // Pixel limits are widened to whole pixels for the visibility tests on rounded
                    // tick positions.
                    int v2 = (int)Math.ceil(contentViewport._right);
                    int v1 = (int) Math.floor(contentViewport._left);
                    
                    // start2 is the current tick's pixel and end2 the next one's; each iteration
                    // passes end2 on, so each tick is scaled once.
                    double start2 = this.getScaledValue(this.getActualMinimumValue().getTime().getTime() + (start) * tickCount2, scaler) + startSegment2;
                    
                    for (int tickCount = start; tickCount <= end; tickCount++)
                    {
                        double end2 = this.getScaledValue(this.getActualMinimumValue().getTime().getTime() + (tickCount + 1) * tickCount2, scaler) + startSegment2;
                        
                        // A tick that cannot be scaled is skipped, and the next one starts from
                        // end2.
                        if (Double.isNaN(start2) || Double.isInfinite(start2))
                        {
                            start2 = end2;
                            continue;
                        }
                        
                        int round = (int)Math.round(start2);
                        
                        // Lines are drawn for ticks whose rounded position is not past the right
                        // edge.
                        if (round <= v2)
                        {
                            // Strips go on even tick numbers and reach to the next tick, giving
                            // alternating bands; the numbers count from the actual minimum, so
                            // banding stays put while the view scrolls.
                            if (tickCount % 2 == 0)
                            {
                                this.verticalStrip(strips, start2, end2, viewport);
                            }
                            
                            this.verticalLine(majorLines, start2, viewport, majorCollection);
                            
                            this.getMajorLinePositions().add(start2);
                            
                            if (this.getShouldRenderMinorLines())
                            {
                                boolean handled = false;
                                
                                long minorInterval = this.getMinorIntervalTicks();
                                
                                if (minorInterval > 0)
                                {
                                    if (minorInterval < tickCount2)
                                    {
                                        double scalerMinorInterval = minorInterval;
                                        double minorTickScale = tickCount2 / scalerMinorInterval;
                                        
                                        if (minorTickScale < 20)
                                        {
                                            // The pixel step is constant on this linear scale, so
                                            // it is measured once as the distance between the
                                            // minimum and the minimum plus one minor interval.
                                            double addValue = this.getScaledValue(this.getActualMinimumValue().getTime().getTime() + minorInterval, scaler) - this.getScaledValue(this.getActualMinimumValue().getTime().getTime(), scaler);
                                            
                                            double xValue = start2;
                                            
                                            while (true)
                                            {
                                                xValue = xValue + addValue;
                                                
                                                if (!(xValue < end2))
                                                    break;
                                                
                                                this.verticalLine(minorLines, xValue, viewport, minorCollection);
                                            }
                                            
                                            this.setActualMinorIntervalInternal(minorInterval);
                                        }
                                        
                                        handled = true;
                                    }
                                }
                                
                                // Fallback: splits each major interval into the snapper's minor
                                // count. Example: interval 1000 and count 5 draw lines at +200,
                                // +400, +600 and +800, and set ActualMinorInterval to 200.
                                if (!handled)
                                {
                                    for (int i = 1; i < snapper.getMinorCount(); i++)
                                    {
                                        double value = this.getScaledValue(this.getActualMinimumValue().getTime().getTime() + (tickCount) * tickCount2 + i * tickCount2 / snapper.getMinorCount(), scaler) + startSegment2;
                                        
                                        this.verticalLine(minorLines, value, viewport, minorCollection);
                                    }
                                    
                                    if (snapper.getMinorCount() > 0)
                                    {
                                        this.setActualMinorIntervalInternal((long)(tickCount2 / snapper.getMinorCount()));
                                    }
                                }
                            }
                        }
                        
                        // Adding label:
                        if (round >= v1 && round <= v2)
                        {
                            Object val = this.getLabel(DateHelpers.getDate((long)(Math.floor(this.getActualMinimumValue().getTime().getTime() + (tickCount) * tickCount2))));
                            
                            if (val != null)
                            {
                                this.getLabelDataContext().addObject(val);
                                this.getLabelPositions().add(new LabelPosition(start2));
                            }
                        }
                        
                        start2 = end2;
                    }
                }
                
                // With labels placed inside the plot, top or bottom, the viewer's panels are
                // invalidated, since those labels depend on the crossing axis.
                if ((this.getLabelSettings() == null || this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
                        && this.getCrossingAxis() != null
                        && this.getLabelSettings() != null)
                {
                    if (this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_TOP ||
                            this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_BOTTOM)
                    {
                        this.getSeriesViewer().invalidatePanels();
                    }
                }
                
                // The label panel gets the lists built in this pass before renderLabels lays them
                // out.
                this.getLabelPanel().setLabelDataContext(this.getLabelDataContext());
                this.getLabelPanel().setLabelPositions(this.getLabelPositions());
                
                this.renderLabels();
            }
        }
    }
    @Override
    public AxisLabelPanelBase createLabelPanel()
    {
        // The smart panel is chosen only when UseSmartAxis is on; otherwise a plain horizontal
        // panel is used.
        if (this.getUseSmartAxis())
        {
            return new HorizontalSmartAxisLabelPanel();
        }
        
        return new HorizontalAxisLabelPanel();
    }
    
    /// <summary>
    /// Scale position to unscaled value.
    /// Unscaled value is a date in ticks
    /// </summary>
    /// <param name="scaledValue">Scaled value</param>
    /// <param name="scaler">Scaler parameters</param>
    /// <returns>Unscaled value (date in ticks)</returns>
    @Override
    public double getUnscaledValue(double scaledValue, ScalerParamsImplementation scaler)
    {
        // When an effective viewport exists, this reverses the effective branch of getScaledValue:
        // the pixel goes back to its unzoomed pixel position, then to a fraction of the effective
        // viewport over a unit window.
        if (!scaler.effectiveViewportRect.getIsEmpty())
        {
            
            double time = (scaler.windowRect._left + scaler.windowRect._width * (scaledValue - scaler.viewportRect._left) / scaler.viewportRect._width) * scaler.viewportRect._width + scaler.viewportRect._left;
            
            return this.getUnscaledValue(
                    time, 
                    NumericScaler.unitRect, 
                    scaler.effectiveViewportRect, 
                    this.getCategoryMode());
            
        }
        else
        {
            return this.getUnscaledValue(
                    scaledValue, 
                    scaler.windowRect, 
                    scaler.viewportRect, 
                    this.getCategoryMode());
        }
    }
    
    /// <summary>
    /// Scale position to unscaled value.
    /// Unscaled value is a date in ticks
    /// </summary>
    /// <param name="scaledValue">Scaled value</param>
    /// <param name="windowRect">Viewport's WindowRect</param>
    /// <param name="viewportRect">Viewport's ViewportRect</param>
    /// <param name="mode">Category mode</param>
    /// <returns>Unscaled value (date in ticks)</returns>
    @Override
    public double getUnscaledValue(double scaledValue, Rect windowRect, Rect viewportRect, CategoryMode mode)
    {
        // The pixel becomes a fraction of the full range, which inversion mirrors, and is
        // interpolated between the actual bounds and floored to whole milliseconds. Example:
        // bounds 0 to 10000, unit window and a 500 px viewport give 5000 at pixel 250, or 8000 at
        // pixel 100 when inverted.
        double posInWindow = windowRect._left + windowRect._width * (scaledValue - viewportRect._left) / viewportRect._width;
        
        if (this.getIsInverted())
        {
            posInWindow = 1 - posInWindow;
        }
        
        double unscaledValue = this.getActualMinimumValue().getTime().getTime() + posInWindow * (this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime());
        
        return (long)(Math.floor(unscaledValue));
    }
    
    private Calendar getDate(int index)
    {
        return this.getDateTimeColumn() == null ? DateHelpers.getMinValue() : this.getDateTimeColumn().getItem(index);
    }
    
    
    /**
     * Returns the user Interval once initializeActualMinimumAndMaximum has copied it into
     * ActualInterval.
     */
    private double getUserIntervalTicks()
    {
            return this.getActualInterval();
        
    }
    
    private long getMinorIntervalTicks()
    {
            return this.getMinorInterval();
    }
    
    private void setActualIntervalInternal(long ticks)
    {
        this.setActualInterval(ticks);
    }
    
    private void setActualMinorIntervalInternal(long ticks)
    {
        this.setActualMinorInterval(ticks);
    }
    
    /**
     * Rejects a range whose bounds are equal, because scaling divides by the maximum minus the
     * minimum.
     */
    @Override
    public boolean validateAxis(Rect windowRect, Rect viewport, AxisView view)
    {
        if (!super.validateAxis(windowRect, viewport, view))
        {
            return false;
        }
        
        return DateHelpers.areNotEqual(this.getActualMinimumValue(), this.getActualMaximumValue());
    }
    
    /**
     * Sets the viewer's horizontal window to the fraction of the actual range between from and to,
     * keeping the vertical window; a reversed range or an empty source does nothing. Example:
     * bounds 0 to 10000 with from 2000 and to 5000 give left 0.2 and width 0.3.
     */
    public void scrollIntoView(Calendar from, Calendar to)
    {
        if (DateHelpers.greaterThan(from, to))
            return;
        
        if (this.getFastItemsSource() == null || this.getFastItemsSource().getCount() == 0)
            return;
        
        // Needs a series viewer, since the result is written straight into its window rect.
        double totalRange = this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime();
        
        double width = ((double)to.getTime().getTime() - this.getActualMinimumValue().getTime().getTime()) / totalRange - ((double)from.getTime().getTime() - this.getActualMinimumValue().getTime().getTime()) / totalRange;
        
        double top = ((double)from.getTime().getTime() - this.getActualMinimumValue().getTime().getTime()) / totalRange;
        
        this.getSeriesViewer().setWindowRect(
                new Rect(top, 
                        this.getSeriesViewer().getWindowRect()._y, 
                        width, 
                        this.getSeriesViewer().getWindowRect()._height));
    }
    
    /// <summary>Name of the <b>ActualMaximumValue</b> property.</summary>
    private static final String ActualMaximumValuePropertyName = "ActualMaximumValue";
    
    /// <summary>
    /// Gets the actual computed minimum value of range for the category x-axis.
    /// </summary>
    private Calendar _actualMinimumValue;
    public Calendar setActualMinimumValue(Calendar value)
    {
        // Notifies only when DateHelpers reports a different date, so recomputing the same bounds
        // on each render stays quiet.
        if (DateHelpers.areNotEqual(this._actualMinimumValue, value))
        {
            Calendar val = this._actualMinimumValue;
            this._actualMinimumValue = value;
            raisePropertyChanged(ActualMinimumValuePropertyName, val, value);
        }
        
        return value;
    }
    
    public Calendar getActualMinimumValue()
    {
        return this._actualMinimumValue;
    }
    
    
    
    /// <summary>Name of the <b>ActualMinimumValue</b> property.</summary>
    private static final String ActualMinimumValuePropertyName = "ActualMinimumValue";
    
    /// <summary>
    /// Gets the actual computed maximum value of range for the category x-axis.
    /// </summary>
    private Calendar _actualMaximumValue;
    public Calendar setActualMaximumValue(Calendar value)
    {
        // Same change test as the minimum, so unchanged maxima send no notification.
        if (DateHelpers.areNotEqual(this._actualMaximumValue, value))
        {
            Calendar val = this._actualMaximumValue;
            this._actualMaximumValue = value;
            raisePropertyChanged(ActualMaximumValuePropertyName, val, value);
        }
        
        return value;
    }
    
    public Calendar getActualMaximumValue()
    {
        return this._actualMaximumValue;
    }
    
    /**
     * Called at every render and range update. Defaults come from DateHelpers min and max, data
     * dates replace them when both rectangles are non-empty and the column has items, and user
     * bounds override both.
     */
    public void initializeActualMinimumAndMaximum()
    {
        Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
        Rect viewport = !windowRect.getIsEmpty() ? this.getViewportRect() : Rect.getEmpty();
        
        // get date range from the DateTimeColumn
        // otherwise obtain it from Minimum and Maximum
        Calendar minimum = DateHelpers.getMinValue();
        Calendar maximum = DateHelpers.getMaxValue();
        if (windowRect.getIsEmpty() == false && viewport.getIsEmpty() == false)
        {
            if (this.getDateTimeColumn() != null)
            {
                
                // The column's sorted indices are reused if already cached; a column of another
                // type leaves the cache null, and source order is used.
                FastItemDateTimeColumn castColumn = (FastItemDateTimeColumn)((this.getDateTimeColumn() instanceof FastItemDateTimeColumn) ? this.getDateTimeColumn() : null);
                
                if (castColumn != null)
                {
                    if (this.getSortedDateTimeIndices() == null)
                    {
                        this.setSortedDateTimeIndices(castColumn.getSortedIndices());
                    }
                }
                else
                {
                    this.setSortedDateTimeIndices(null);
                }
            
                if (this.getDateTimeColumn().getCount() > 0)
                {
                    
                    // The first and last sorted positions give the earliest and latest dates,
                    // whatever order the items are in.
                    int minIndex = this.getSortedDateTimeIndices() == null ? 0 : this.getSortedDateTimeIndices().inner[0];
                    
                    int maxIndex = this.getSortedDateTimeIndices() == null ? this.getDateTimeColumn().getCount() - 1 : this.getSortedDateTimeIndices().inner[this.getDateTimeColumn().getCount() - 1];
                    
                    
                    minimum = this.getDateTimeColumn().getItem(minIndex);
                    maximum = this.getDateTimeColumn().getItem(maxIndex);
                    this.setHasUserInterval(false);
                    
                    if (this.getCategoryMode() == CategoryMode.MODE2)
                    {
                        // In MODE2 each side is padded by half of 1.25 times the mean spacing.
                        // Example: a range of 10000 ms over 5 items gives round(10000 × 1.25 / 5 /
                        // 2) = 1250 ms on each side.
                        long space = Math.round((((maximum.getTime().getTime() - minimum.getTime().getTime()) * (5.0 / 4.0)) / (cachedItemsCount)) / 2.0);
                        
                        // A padding of at least 1 ms keeps the bounds apart when every date is
                        // equal, so validateAxis still accepts the range.
                        if (space == 0)
                        {
                            space = 1;
                        }
                        
                        minimum = DateHelpers.getDate(minimum.getTime().getTime() - space);
                        maximum = DateHelpers.getDate(maximum.getTime().getTime() + space);
                    }
                }
            }
        }
    
        
        if (this.minimumValueIsSet())
        {
            minimum = this.getMinimumValue();
        }
        
        if (this.maximumValueIsSet())
        {
            maximum = this.getMaximumValue();
        }
        
        // ActualInterval copies the user Interval, which is then used only if the tick count
        // across the whole range fits the zoomed pixel width. Example: a day of 86400000 ms at one
        // hour gives 24 ticks, which fits 500 px at window width 1; a 1000 ms interval gives 86400
        // ticks, and the snapper takes over.
        if (this.intervalIsSet())
        {
            this.setActualInterval(this.getInterval());
            
            long range = Math.abs(maximum.getTime().getTime() - minimum.getTime().getTime());
            
            // The ternary has lower precedence than ||, so the whole or-chain is its condition:
            // empty interval, discrete mode, or too many ticks all mean false.
            this.setHasUserInterval(
                    this.actualIntervalIsEmpty() || 
                    this.getDisplayType() == TimeAxisDisplayType.DISCRETE || 
                    range * 1.0 / this.getUserIntervalTicks() > viewport._width / windowRect._width ? 
                            false : 
                            true);
            
        }
        else
        {
            this.setHasUserInterval(false);
        }
        
        // The bounds are committed last, so every override above has been applied before the
        // change notifications.
        this.setActualMinimumValue(minimum);

        this.setActualMaximumValue(maximum);
    }
    
    public boolean setHasUserInterval(boolean value)
    {
        this._hasUserInterval = value;
        return value;
    }
    
    public boolean getHasUserInterval()
    {
        return this._hasUserInterval;
    }

    /// <summary>Returns true if the <b>Interval</b> property has a non-default value. </summary>
    private boolean intervalIsSet()
    {
        return this.getInterval() != 0;
    }

    /// <summary>Returns true if the <b>ActualInterval</b> property has not been intialized.</summary>
    private boolean actualIntervalIsEmpty()
    {
        return this.getActualInterval() == 0;
    }

    /// <summary>Returns true if the <b>MinimumValue</b> property has a value</summary>
    private boolean minimumValueIsSet()
    {
        return this.getMinimumValue() != null;
    }

    
    /// <summary>Returns true if the <b>MaximumValue</b> property has a value</summary>
    private boolean maximumValueIsSet()
    {
        return this.getMaximumValue() != null;
    }
    
    
    /// <summary>
    /// Scales the value to position on the axis.
    /// </summary>
    /// <param name="unscaledValue">Unscaled value</param>
    /// <param name="scaler">Scaler parameters</param>
    /// <returns>Scaled value</returns>
    @Override
    public double getScaledValue(double unscaledValue, ScalerParamsImplementation scaler)
    {
        if (!scaler.effectiveViewportRect.getIsEmpty())
        {
            
            return scaler.viewportRect._left + scaler.viewportRect._width * (
                    (getScaledValueHelper(
                            unscaledValue, 
                            NumericScaler.unitRect, 
                            scaler.effectiveViewportRect, 
                            Rect.getEmpty()
                            ) - scaler.viewportRect._left) / scaler.viewportRect._width - scaler.windowRect._left) / scaler.windowRect._width;
            
        }
        else
        {
            return this.getScaledValueHelper(
                    unscaledValue, 
                    scaler.windowRect, 
                    scaler.viewportRect, 
                    scaler.effectiveViewportRect);
        }
    }
    
    
    private double getScaledValueHelper(double unscaledValue, Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
    {
        double posInWindow;
        
        // Equal bounds put every time at fraction -1, left of the window, instead of dividing by
        // zero.
        if (DateHelpers.areEqual(this.getActualMaximumValue(), this.getActualMinimumValue()))
        {
            posInWindow = -1;
        }
        else
        {
            // Linear fraction of the actual range. Example: bounds 0 to 10000, unit window and a
            // 500 px viewport put 2500 at 125 px before the MODE2 offset.
            posInWindow = (unscaledValue - this.getActualMinimumValue().getTime().getTime()) / (double)(this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime());
        }
        
        double additionalOffset = 0;
        // In MODE2 the result is shifted by half a category width; when inverted, the sign flips
        // along with the fraction.
        if (this.getCategoryMode() == CategoryMode.MODE2)
        {
            additionalOffset = this.getGroupCenter(0, windowRect, viewportRect, effectiveViewportRect);
        }
        if (this.getIsInverted())
        {
            posInWindow = 1 - posInWindow;
            additionalOffset = -additionalOffset;
        }
        return viewportRect._left + viewportRect._width * (posInWindow - windowRect._left) / windowRect._width - additionalOffset;

    }
    
    private double getScaledValueHelper1(double unscaledValue, Rect windowRect, Rect viewportRect)
    {
        double posInWindow;
        
        if (DateHelpers.areEqual(this.getActualMaximumValue(), this.getActualMinimumValue()))
        {
            posInWindow = -1;
        }
        else
        {
            posInWindow = (unscaledValue - this.getActualMinimumValue().getTime().getTime()) / (double)(this.getActualMaximumValue().getTime().getTime() - this.getActualMinimumValue().getTime().getTime());
        }
            
        double additionalOffset = 0;
        if (this.getIsInverted())
        {
            posInWindow = 1 - posInWindow;
            additionalOffset = -additionalOffset;
        }
        return viewportRect._left + viewportRect._width * (posInWindow - windowRect._left) / windowRect._width - additionalOffset;
        
    }
    
    /// <summary>Returns the size of a bar (category) within a group</summary>
    @Override
    public double getGroupSize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
    {
        // The gap is clamped to 0 through 1, and half of it is taken off the category width; a NaN
        // gap leaves the full width. Example: gap 0.4 gives 0.8 of the category size.
        double g = 1.0 - (!Double.isNaN(this.getGap()) ? MathUtil.clamp(this.getGap(), 0, 1) : 0.0) * 0.5;
        
        return this.getCategorySize(windowRect, viewportRect,effectiveViewportRect) * g;
    }

    /// <summary>
    /// Returns the size of a bar (category) w/o the gap. 
    /// Total width = Viewport.Width / ItemsCount
    /// </summary>
    @Override
    public double getCategorySize(Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
    {
        // With no cached items there are no categories to size, and 0 also avoids dividing by zero
        // below.
        if (this.cachedItemsCount == 0)
        {
            return 0;
        }
        
        
        // The safe viewport width is shared across the items and enlarged by the zoom. Example:
        // 600 px, 12 items and window width 0.5 give 100 px per category.
        double total = this.getInitialSafeViewport(viewportRect, effectiveViewportRect)._width
            / (this.cachedItemsCount * windowRect._width);
        
        return total;
    }
    
    
    /// <summary>
    /// Returns distance from the edge of a group to the center of a bar(category).
    /// </summary>
    @Override
    public double getGroupCenter(int index, Rect windowRect, Rect viewportRect, Rect effectiveViewportRect)
    {
        // Half a category width, the same for every index; MODE2 offsets in this axis rely on it.
        return this.getCategorySize(windowRect, viewportRect, effectiveViewportRect) * 0.5;
    }
    
    public AxisOrientation getOrientation() {
        return AxisOrientation.HORIZONTAL;
    }

    public boolean getIsDateTime() {
        return true;
    }

    public boolean getIsSorting() {
        return true;
    }
}
