/*
 * Supplies the numeric behaviour of a chart axis: user-set dependency properties (minimum,
 * maximum, interval, minor interval, reference value, logarithmic flag and base, tickmark values)
 * report changes under their names, and propertyUpdatedOverride reacts by recomputing the range,
 * re-rendering series, invalidating labels or redrawing the axis. updateRangeOverride turns the
 * user minimum and maximum into actual bounds through AutoRangeCalculator and raises range-change
 * events only when the bounds or the logarithmic settings changed. createRenderer wires a
 * NumericAxisRenderer to this axis through callbacks that clear geometry, decide whether to draw,
 * build rendering parameters and produce labels. Shared mutable state includes the cached log
 * base, a log-dirty flag, the actual bounds with their natural logarithms, and a lazily filled
 * tickmark generator that switches between linear and logarithmic.
 */
package com.lorvotor.controls;

/**
 * Abstract numeric axis; createScalerOverride returns null at this level, so a usable scaler has
 * to come from a subclass.
 */
abstract class NumericAxisBaseImplementation extends AxisImplementation
{
    /**
     * These names are compile-time constants because propertyUpdatedOverride uses them as switch
     * case labels; the name a callback passes is the exact string that switch matches.
     */
    public static final String ActualIntervalPropertyName = "ActualInterval";

    private static final String ActualIsLogarithmicPropertyName = "ActualIsLogarithmic";
    public static final String ActualMaximumValuePropertyName = "ActualMaximumValue";
    public static final String ActualMinimumValuePropertyName = "ActualMinimumValue";
    public static final String ActualMinorIntervalPropertyName = "ActualMinorInterval";
    private static final String ActualTickmarkValuesPropertyName = "ActualTickmarkValues";
    public static final String ActualVisibleMaximumValuePropertyName = "ActualVisibleMaximumValue";
    public static final String ActualVisibleMinimumValuePropertyName = "ActualVisibleMinimumValue";
    public static final String IntervalPropertyName = "Interval";
    public static final String IsLogarithmicPropertyName = "IsLogarithmic";
    public static final String LogarithmBasePropertyName = "LogarithmBase";
    public static final String MaximumValuePropertyName = "MaximumValue";
    public static final String MinimumValuePropertyName = "MinimumValue";
    public static final String MinorIntervalPropertyName = "MinorInterval";
    public static final String ReferenceValuePropertyName = "ReferenceValue";
    private static final String TickmarkValuesPropertyName = "TickmarkValues";

    /**
     * NaN is the "not set" marker: getHasUserMinimum reports false while the value is NaN, and
     * updateRangeOverride passes the NaN on to AutoRangeCalculator.
     */
    public static DependencyProperty minimumValueProperty = DependencyProperty.register(MinimumValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback(){

        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((NumericAxisBaseImplementation)d).raisePropertyChanged(MinimumValuePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * Defaults to NaN like the minimum, so getHasUserMaximum starts false and rendering parameters
     * carry HasUserMax = false.
     */
    public static DependencyProperty maximumValueProperty = DependencyProperty.register(MaximumValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback(){

        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((NumericAxisBaseImplementation)d).raisePropertyChanged(MaximumValuePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * The NaN default makes hasUserInterval false until a caller sets a number.
     */
    public static DependencyProperty intervalProperty = DependencyProperty.register(IntervalPropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback(){

        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((NumericAxisBaseImplementation)d).raisePropertyChanged(IntervalPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    public static DependencyProperty minorIntervalProperty = DependencyProperty.register(MinorIntervalPropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.valueOf(Double.NaN), new PropertyChangedCallback(){

        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            // Forwards the change under MinorIntervalPropertyName, which propertyUpdatedOverride
            // handles together with Interval by invalidating labels and redrawing.
            Caster.dynamicCast(d, NumericAxisBaseImplementation.class).raisePropertyChanged(MinorIntervalPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * Defaults to 0; a change re-raises a range-changed event with unchanged bounds rather than
     * recomputing the range.
     */
    public static DependencyProperty referenceValueProperty = DependencyProperty.register(ReferenceValuePropertyName, Double.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Double.valueOf(0), new PropertyChangedCallback(){

        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((NumericAxisBaseImplementation)d).raisePropertyChanged(ReferenceValuePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * Defaults to false; a change is copied into ActualIsLogarithmic by propertyUpdatedOverride,
     * and that copy drives the range and tickmark updates.
     */
    public static DependencyProperty isLogarithmicProperty = DependencyProperty.register(IsLogarithmicPropertyName, Boolean.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Boolean.valueOf(false), new PropertyChangedCallback(){

        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((NumericAxisBaseImplementation)d).raisePropertyChanged(IsLogarithmicPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * Default base 10 matches the value the constructor writes into the cached base, which is
     * otherwise only refreshed when this property changes.
     */
    public static DependencyProperty logarithmBaseProperty = DependencyProperty.register(LogarithmBasePropertyName, Integer.class, NumericAxisBaseImplementation.class, new PropertyMetadata(Integer.valueOf(10), new PropertyChangedCallback(){

        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((NumericAxisBaseImplementation)d).raisePropertyChanged(LogarithmBasePropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /**
     * No default value is given, so a null TickmarkValues means the actual tickmarks are chosen
     * automatically by updateActualTickmarkValues.
     */
    public static DependencyProperty tickmarkValuesProperty = DependencyProperty.register(TickmarkValuesPropertyName, TickmarkValues.class, NumericAxisBaseImplementation.class, new PropertyMetadata(new PropertyChangedCallback(){

        public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
        {
            ((NumericAxisBaseImplementation)d).raisePropertyChanged(TickmarkValuesPropertyName, e.getOldValue(), e.getNewValue());
        }
    }));

    /** @hide */
    public AxisView createView()
    {
        // onViewCreated casts the created view to NumericAxisBaseView, so any override of
        // createView here must return that type or the cast fails.
        return new NumericAxisBaseView(this);
    }

    /** @hide */
    @Override
    public void onViewCreated(AxisView view)
    {
        super.onViewCreated(view);

        // The typed view is needed later by updateActualTickmarkValues, which binds the log base
        // to logarithmic tickmarks through it.
        setNumericView((NumericAxisBaseView)view);
    }

    /** @hide */
    public NumericAxisBaseView setNumericView(NumericAxisBaseView value)
    {
        _numericView = value;
        return value;
    }
    /** @hide */
    public NumericAxisBaseView getNumericView()
    {
        return _numericView;
    }
    private NumericAxisBaseView _numericView;

    /** @hide */
    protected NumericAxisBaseImplementation()
    {
        // Seeds the cache with 10 so getIsReallyLogarithmic and any other reader of the cache
        // agree with the property default before any LogarithmBase change arrives.
        this.setLogarithmBaseCached(10);
    }

    /** @hide */
    public double setMinimumValue(double value)
    {
        this.setValue(NumericAxisBaseImplementation.minimumValueProperty, Double.valueOf(value));
        return value;
    }
    /** @hide */
    public double getMinimumValue()
    {
        // The unboxing cannot see null through the default, since the property starts at NaN
        // rather than null.
        return (Double)this.getValue(NumericAxisBaseImplementation.minimumValueProperty);
    }

    private double actualMinimumValue;
    /** @hide */
    public double setActualMinimumValue(double value)
    {
        // Only a changed value updates state and raises an event; because NaN != NaN, assigning
        // NaN when the field is already NaN still counts as a change.
        if (this.getActualMinimumValue() != value)
        {
            double oldValue = this.actualMinimumValue;
            this.actualMinimumValue = value;
            // The natural log is cached before the change event so listeners read a matching log
            // value; for example 100 caches about 4.605, while 0 gives negative infinity and
            // negative inputs give NaN.
            this.setlogActualMinimumValue(Math.log(this.getActualMinimumValue()));
            this.raisePropertyChanged(ActualMinimumValuePropertyName, oldValue, this.getActualMinimumValue());
        }
        return value;
    }
    /** @hide */
    public double getActualMinimumValue()
    {
        return this.actualMinimumValue;
    }
    /**
     * Natural logarithm of actualMinimumValue, kept in step by setActualMinimumValue only.
     */
    private double _logActualMinimumValue;
    /** @hide */
    private double setlogActualMinimumValue(double value)
    {
        _logActualMinimumValue = value;
        return value;
    }
    /** @hide */
    public double getlogActualMinimumValue()
    {
        return _logActualMinimumValue;
    }

    private double actualVisibleMinimumValue;
    /** @hide */
    public double setActualVisibleMinimumValue(double value)
    {
        // Unlike the actual bounds, the visible bounds keep no log cache; only a changed value
        // raises an event.
        if (this.getActualVisibleMinimumValue() != value)
        {
            double oldValue = actualVisibleMinimumValue;
            actualVisibleMinimumValue = value;
            this.raisePropertyChanged(NumericAxisBaseImplementation.ActualVisibleMinimumValuePropertyName, Double.valueOf(oldValue), Double.valueOf(this.getActualVisibleMinimumValue()));
        }
        return value;
    }
    /** @hide */
    public double getActualVisibleMinimumValue()
    {
        return actualVisibleMinimumValue;
    }
    /** @hide */
    public double setMaximumValue(double value)
    {
        this.setValue(NumericAxisBaseImplementation.maximumValueProperty, Double.valueOf(value));
        return value;
    }
    /** @hide */
    public double getMaximumValue()
    {
        return (Double)this.getValue(NumericAxisBaseImplementation.maximumValueProperty);
    }

    private double actualMaximumValue;
    /** @hide */
    public double setActualMaximumValue(double value)
    {
        // Mirrors setActualMinimumValue: on change, stores the value, caches its natural log and
        // then raises the change event with old and new values.
        if (this.getActualMaximumValue() != value)
        {
            double oldValue = actualMaximumValue;
            actualMaximumValue = value;
            this.setlogActualMaximumValue(Math.log(this.getActualMaximumValue()));
            this.raisePropertyChanged(ActualMaximumValuePropertyName, oldValue, this.getActualMaximumValue());
        }
        return value;
    }
    /** @hide */
    public double getActualMaximumValue()
    {
        return this.actualMaximumValue;
    }
    /**
     * Natural logarithm of actualMaximumValue; for example a maximum of 1000 stores about 6.908.
     */
    private double _logActualMaximumValue;
    /** @hide */
    private double setlogActualMaximumValue(double value)
    {
        _logActualMaximumValue = value;
        return value;
    }
    /** @hide */
    public double getlogActualMaximumValue()
    {
        return _logActualMaximumValue;
    }

    private double actualVisibleMaximumValue;
    /** @hide */
    public double setActualVisibleMaximumValue(double value)
    {
        if (this.getActualVisibleMaximumValue() != value)
        {
            double oldValue = actualVisibleMaximumValue;
            actualVisibleMaximumValue = value;
            this.raisePropertyChanged(NumericAxisBaseImplementation.ActualVisibleMaximumValuePropertyName, Double.valueOf(oldValue), Double.valueOf(this.getActualVisibleMaximumValue()));
        }
        return value;
    }
    /** @hide */
    public double getActualVisibleMaximumValue()
    {
        return actualVisibleMaximumValue;
    }
    /** @hide */
    public double setInterval(double value)
    {
        // The interval is stored boxed; NaN leaves hasUserInterval false.
        this.setValue(NumericAxisBaseImplementation.intervalProperty, java.lang.Double.valueOf(value));
        return value;
    }
    /** @hide */
    public double getInterval()
    {
        return (Double)this.getValue(NumericAxisBaseImplementation.intervalProperty);
    }

    private double actualInterval;
    /** @hide */
    public double setActualInterval(double value)
    {
        // Only a different value is stored and announced, so repeated writes of the same interval
        // raise nothing.
        if (this.getActualInterval() != value)
        {
            double oldValue = actualInterval;
            actualInterval = value;
            this.raisePropertyChanged(ActualIntervalPropertyName, oldValue, this.getActualInterval());
        }
        return value;
    }
    /** @hide */
    public double getActualInterval()
    {
        return this.actualInterval;
    }
    /** @hide */
    public double setMinorInterval(double value)
    {
        this.setValue(NumericAxisBaseImplementation.minorIntervalProperty, Double.valueOf(value));
        return value;
    }
    /** @hide */
    public double getMinorInterval()
    {
        return (Double)this.getValue(NumericAxisBaseImplementation.minorIntervalProperty);
    }

    private double actualMinorInterval;
    /** @hide */
    public double setActualMinorInterval(double value)
    {
        // Same change-only pattern as the actual interval; the user value lives in the minor
        // interval dependency property.
        if (this.getActualMinorInterval() != value)
        {
            double oldValue = actualMinorInterval;
            actualMinorInterval = value;
            this.raisePropertyChanged(ActualMinorIntervalPropertyName, oldValue, this.getActualMinorInterval());
        }
        return value;
    }
    /** @hide */
    public double getActualMinorInterval()
    {
        return this.actualMinorInterval;
    }
    /** @hide */
    public double setReferenceValue(double value)
    {
        this.setValue(NumericAxisBaseImplementation.referenceValueProperty, Double.valueOf(value));
        return value;
    }
    /** @hide */
    public double getReferenceValue()
    {
        // Reads the boxed value, which defaults to 0.
        return (Double)this.getValue(NumericAxisBaseImplementation.referenceValueProperty);
    }
    /** @hide */
    public boolean setIsLogarithmic(boolean value)
    {
        this.setValue(NumericAxisBaseImplementation.isLogarithmicProperty, Boolean.valueOf(value));
        return value;
    }
    /** @hide */
    public boolean getIsLogarithmic()
    {
        return (Boolean)this.getValue(NumericAxisBaseImplementation.isLogarithmicProperty);
    }

    private boolean _actualIsLogarithmic;
    /** @hide */
    public boolean setActualIsLogarithmic(boolean value)
    {
        // A real change raises ActualIsLogarithmic, which propertyUpdatedOverride answers by
        // recomputing the range, re-rendering series, invalidating labels, re-deriving tickmarks
        // and redrawing.
        if (this.getActualIsLogarithmic() != value)
        {
            boolean oldValue = _actualIsLogarithmic;
            if (oldValue != value)
            {
                _actualIsLogarithmic = value;
                this.raisePropertyChanged(ActualIsLogarithmicPropertyName, oldValue, this.getActualIsLogarithmic());
            }
        }
        return value;
    }
    /** @hide */
    public boolean getActualIsLogarithmic()
    {
        return _actualIsLogarithmic;
    }
    /** @hide */
    public boolean getIsReallyLogarithmic()
    {
        // Logarithmic treatment needs all three conditions; for example with the flag on but an
        // actual minimum of 0, or a cached base of 1, this returns false and the axis is treated
        // as linear.
        return this.getActualIsLogarithmic() && this.getActualMinimumValue() > 0 && this.getLogarithmBaseCached() > 1;
    }

    /** @hide */
    public int setLogarithmBase(int value)
    {
        // The int is boxed on the way in; the change reaches propertyUpdatedOverride under
        // LogarithmBase.
        this.setValue(NumericAxisBaseImplementation.logarithmBaseProperty, value);
        return value;
    }
    /** @hide */
    public int getLogarithmBase()
    {
        return (Integer)this.getValue(NumericAxisBaseImplementation.logarithmBaseProperty);
    }

    /** @hide */
    public int setLogarithmBaseCached(int value)
    {
        // Updated from propertyUpdatedOverride whenever LogarithmBase changes, so it follows the
        // property with one step of lag inside that handler.
        _logarithmBaseCached = value;
        return value;
    }
    /** @hide */
    public int getLogarithmBaseCached()
    {
        return _logarithmBaseCached;
    }
    private int _logarithmBaseCached;

    /** @hide */
    public boolean getIsNumeric()
    {
        return true;
    }

    private NumericAxisRenderer _renderer;
    /** @hide */
    public NumericAxisRenderer setRenderer(NumericAxisRenderer value)
    {
        _renderer = value;
        return value;
    }
    /** @hide */
    public NumericAxisRenderer getRenderer()
    {
        return _renderer;
    }
    /** @hide */
    public void floatLabelPanel()
    {
    }

    /**
     * Set when IsLogarithmic or LogarithmBase changes so updateRangeOverride reports a change even
     * when the computed bounds are equal; cleared there once the change is committed.
     */
    private boolean _logDirty;
    /** @hide */
    protected boolean setLogDirty(boolean value)
    {
        _logDirty = value;
        return value;
    }
    /** @hide */
    protected boolean getLogDirty()
    {
        return _logDirty;
    }

    /** @hide */
    @Override
    protected void renderAxisOverride(boolean effective)
    {
        // Base rendering runs first; the logarithmic tickmark choice below only applies when the
        // axis is really logarithmic and attached to a viewer.
        super.renderAxisOverride(effective);

        if (this.getIsReallyLogarithmic() && this.getSeriesViewer() != null)
        {
            Rect effectiveViewportRect = this.getCurrentEffectiveViewport();

            Rect contentViewport = this.getContentViewport();
            
            // Builds the same parameters a render would use, only to read their range infos.
            NumericAxisRenderingParameters rp = this.createRenderingParams(this.getViewportRect(), this.getSeriesViewer().getActualWindowRect(), effectiveViewportRect, contentViewport);

            // With no parameters there are no ranges to inspect, so the tickmark choice is left as
            // it was.
            if (rp == null)
                return;
            for (int i = 0; i < rp.getRangeInfos().getCount(); i++)
            {
                int logBase = this.getLogarithmBase();
                RangeInfo range = rp.getRangeInfos().inner[i];
                // Visible minimum and maximum are ordered first because a range may report them
                // reversed.
                double minVisible = Math.min(range.getVisibleMinimum(), range.getVisibleMaximum());
                double maxVisible = Math.max(range.getVisibleMinimum(), range.getVisibleMaximum());

                // Counts whole powers of the base spanned by the visible range; for 5 to 2000 in
                // base 10 the powers are floor(0.70)=0 and ceil(3.30)=4, giving 4.
                double minPower = Math.floor(MathHelpers.logBase(minVisible, logBase));
                double maxPower = Math.ceil(MathHelpers.logBase(maxVisible, logBase));

                double numberOfVisibleTicks = maxPower - minPower;

                // Fewer than two powers, such as 20 to 80 in base 10 (1 to 2, a span of 1), leave
                // too few decades, so a logarithmic generator is swapped for a linear one.
                if (numberOfVisibleTicks < 2)
                {
                    // The field is written directly, so no ActualTickmarkValues change is raised
                    // here; raising one would trigger another renderAxis through
                    // propertyUpdatedOverride.
                    if (_actualTickmarkValues instanceof LogarithmicTickmarkValues)
                    {
                        _actualTickmarkValues = new LinearTickmarkValues();
                    }
                }
                else
                {
                    // A user-supplied tickmark generator takes precedence over the automatic
                    // logarithmic one.
                    if (this.getTickmarkValues() != null)
                    {
                        _actualTickmarkValues = this.getTickmarkValues();
                    }
                    else
                    {
                        // A fresh logarithmic generator is given the current property base, which
                        // may differ from the cached one.
                        LogarithmicTickmarkValues val = new LogarithmicTickmarkValues();
                        val.setLogarithmBase(logBase);
                        _actualTickmarkValues = val;
                    }
                }
            }
        }
    }

    /** @hide */
    @Override
    protected void propertyUpdatedOverride(Object dp, String propertyName, Object oldValue, Object newValue)
    {
        // The base class handles its own properties first; the switch below only adds numeric
        // reactions.
        super.propertyUpdatedOverride(dp, propertyName, oldValue, newValue);

        // Switching on a null string would throw NullPointerException, so unnamed notifications
        // are ignored.
        if (propertyName == null)
        {
            return;
        }

        switch (propertyName)
        {
            case NumericAxisBaseImplementation.MinimumValuePropertyName:
            {
                
                    // A new user bound means new actual bounds, so the range is recomputed before
                    // the axis is redrawn.
                    this.updateRange();
                    this.renderAxis(false);
                    break;
                
            }
            case NumericAxisBaseImplementation.MaximumValuePropertyName:
            {
                
                    this.updateRange();
                    this.renderAxis(false);
                    break;
                
            }
            case NumericAxisBaseImplementation.IsLogarithmicPropertyName:
            {
                
                    // Marking dirty first makes the next range update report a change even if the
                    // bounds stay the same; the copy to the actual flag raises ActualIsLogarithmic
                    // only when it differs.
                    this.setLogDirty(true);
                    this.setActualIsLogarithmic(this.getIsLogarithmic());
                    break;
                
            }
            // Crossing and interval changes leave the range alone; they only need fresh labels and
            // a redraw.
            case "CrossingValue":
            case "CrossingAxis":
            case NumericAxisBaseImplementation.IntervalPropertyName:
            case NumericAxisBaseImplementation.MinorIntervalPropertyName:
            {
                
                    this.setMustInvalidateLabels(true);
                    this.renderAxis(false);
                    break;
                
            }
            case NumericAxisBaseImplementation.ActualIsLogarithmicPropertyName:
            {
                
                    // Order matters: the range is recomputed first so the re-rendered series,
                    // labels and new tickmarks all see the bounds for the new scale.
                    this.updateRange();
                    this.invalidateSeries();
                    this.setMustInvalidateLabels(true);
                    this.updateActualTickmarkValues();
                    this.renderAxis(false);
                    break;
                
            }
            case NumericAxisBaseImplementation.LogarithmBasePropertyName:
            {
                
                    // The cache is refreshed from the property, and range and series are only
                    // redone when the axis is currently logarithmic, since a linear axis does not
                    // use the base.
                    this.setLogDirty(true);
                    this.setLogarithmBaseCached(this.getLogarithmBase());
                    if (this.getActualIsLogarithmic())
                    {
                        this.updateRange();
                        this.invalidateSeries();
                        this.renderAxis(false);
                    }
                    break;
                
            }
            case NumericAxisBaseImplementation.ReferenceValuePropertyName:
            {
                
                    // The event carries identical old and new bounds, so listeners are notified to
                    // refresh without any bound having moved.
                    this.raiseRangeChanged(new AxisRangeChangedEventArgs(this.getActualMinimumValue(), this.getActualMinimumValue(), this.getActualMaximumValue(), this.getActualMaximumValue()));

                    this.setMustInvalidateLabels(true);
                    this.renderAxis(false);
                    break;
                
            }
            case "LabelSettings":
            {
                
                    // Label settings are baked into the renderer and its label manager, so a whole
                    // new renderer is built.
                    this.setRenderer(this.createRenderer());
                    this.setMustInvalidateLabels(true);
                    this.renderAxis(false);
                    break;
                
            }
            case TickmarkValuesPropertyName:
            {
                // Re-deriving raises ActualTickmarkValues whenever the chosen instance differs,
                // which reaches the case below and redraws.
                this.updateActualTickmarkValues();
                break;
            }
            case ActualTickmarkValuesPropertyName:
            {
                this.setMustInvalidateLabels(true);
                this.renderAxis(false);
                break;
            }
        }
    }

    /** @hide */
    protected void invalidateSeries()
    {
        // Asks every series attached directly to this axis to re-render, used when scale or bounds
        // change.
        IEnumerator__1<SeriesImplementation> en = this.directSeries().getEnumerator();
        while (en.moveNext())
        {
            en.getCurrent().renderSeries(false);
        }
    }

    /** @hide */
    public AxisRange getAxisRange()
    {
        // Starting at positive and negative infinity lets the first series set both ends; for
        // ranges 2 to 5 and -1 to 3 the union is -1 to 5.
        AxisRange bestRange = new AxisRange(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
        boolean valid = false;
        SeriesViewerImplementation svc = this.getSeriesViewer();
        if (svc != null)
        {
            IEnumerator__1<SeriesImplementation> en = this.directSeries().getEnumerator();
            while (en.moveNext())
            {
                SeriesImplementation series = en.getCurrent();
                AxisRange rangeNow = series.getRange(this);
                // Series that report no range are skipped and do not make the result valid.
                if (rangeNow == null) continue;
                valid = true;
                bestRange = new AxisRange(Math.min(bestRange.getMinimum(), rangeNow.getMinimum()), Math.max(bestRange.getMaximum(), rangeNow.getMaximum()));
            }
        }

        // Null signals that no attached series reported a range, including when there is no
        // viewer.
        if (!valid) return null;
        return bestRange;
    }

    /** @hide */
    public void calculateRange(NumericAxisBaseImplementation target, double minimumValue,
                               double maximumValue, boolean isLogarithmic, int logarithmBase,
                               final ByRefParam<Double> actualMinimumValue, final ByRefParam<Double> actualMaximumValue)
    {
        // The calculator writes into its own holders; the results are then copied back into the
        // caller's holders.
        ByRefParam<Double> minimumTemp = new ByRefParam<Double>(actualMinimumValue.value);
        ByRefParam<Double> maximumTemp = new ByRefParam<Double>(actualMaximumValue.value);

        AutoRangeCalculator.calculateRange(target, minimumValue, maximumValue, isLogarithmic, logarithmBase, minimumTemp, maximumTemp);

        actualMinimumValue.value = minimumTemp.value;
        actualMaximumValue.value = maximumTemp.value;
    }

    /** @hide */
    @Override
    public boolean updateRangeOverride()
    {
        // Logarithmic range calculation is requested only when the actual flag is on and the base
        // exceeds 1, independent of the actual minimum used by getIsReallyLogarithmic.
        boolean reallyLog = this.getActualIsLogarithmic() && !Double.isNaN(this.getLogarithmBase()) && !Double.isInfinite(this.getLogarithmBase()) && this.getLogarithmBase() > 1;
        // temps
        double minimum = 0, maximum = 0;

        // do the calculation
        double minimumValue = this.getMinimumValue();
        double maximumValue = this.getMaximumValue();
        int logarithmBase = this.getLogarithmBase();
        // Holders carry the calculated bounds back out of calculateRange.
        final ByRefParam<Double> newminimum = new ByRefParam<Double>(minimum);
        final ByRefParam<Double> newmaximum = new ByRefParam<Double>(maximum);
        this.calculateRange(this, minimumValue, maximumValue, reallyLog, logarithmBase, newminimum, newmaximum);

        minimum = newminimum.value;
        maximum = newmaximum.value;

        // if the temps differ from the actual values or the log settings changed, the range changed
        if (minimum == this.getActualMinimumValue() && maximum == this.getActualMaximumValue() && !this.getLogDirty()) return false;

        // Clearing here ensures a later update with equal bounds is not reported twice.
        this.setLogDirty(false);
        // values change. update them.
        AxisRangeChangedEventArgs r = new AxisRangeChangedEventArgs(this.getActualMinimumValue(), minimum, this.getActualMaximumValue(), maximum);

        // The event arguments were built before these setters, so they still hold the previous
        // bounds.
        this.setActualMinimumValue(minimum);
        this.setActualMaximumValue(maximum);

        // Listeners are notified, then the subclass hook runs, then the axis is redrawn with the
        // new bounds.
        this.raiseRangeChanged(r);
        this.onRangeChanged(r);

        this.renderAxis(true);
        return true;
    }

    /** @hide */
    public void onRangeChanged(AxisRangeChangedEventArgs e)
    {
    }

    /** @hide */
    @Override
    public boolean registerSeries(SeriesImplementation series)
    {
        // A newly accepted series may widen or narrow the data range, so the range is recomputed
        // only when registration succeeded.
        boolean result = super.registerSeries(series);

        if (result)
        {
            this.updateRange();
        }

        return result;
    }

    /** @hide */
    @Override
    public boolean deregisterSeries(SeriesImplementation series)
    {
        // Removing a series can shrink the data range, so a successful removal recomputes it.
        boolean result = super.deregisterSeries(series);

        if (result)
        {
            this.updateRange();
        }

        return result;
    }

    /** @hide */
    public NumericAxisRenderer createRenderer()
    {
        // The label manager ties labels to this axis, its positions, data context and target
        // panel.
        AxisLabelManager labelManager = new AxisLabelManager();
        labelManager.setAxis(this);
        labelManager.setLabelPositions(this.getLabelPositions());
        labelManager.setLabelDataContext(this.getLabelDataContext());
        labelManager.setTargetPanel(this.getLabelPanel());



        // Label settings, when present, are told about this axis before the renderer is built.
        if (this.getLabelSettings() != null)
        {
            this.getLabelSettings().registerAxis(this);
        }

        // Setup Renderer
        NumericAxisRenderer renderer = new NumericAxisRenderer(labelManager);
        // The clear callback resets visibility and empties the axis line, strip, major and minor
        // geometry before each redraw.
        renderer.setClear(new Action(){

            public void invoke()
            {
                GeometryCollection newAxisLinesCollection = NumericAxisBaseImplementation.this.getView().getAxisLinesGeometry();
                GeometryCollection newStripsCollection = NumericAxisBaseImplementation.this.getView().getStripsGeometry();
                GeometryCollection newMajorLinesCollection = NumericAxisBaseImplementation.this.getView().getMajorLinesGeometry();
                GeometryCollection newMinorLinesCollection = NumericAxisBaseImplementation.this.getView().getMinorLinesGeometry();

                NumericAxisBaseImplementation.this.updateLineVisibility();
                NumericAxisBaseImplementation.this.clearMarks(newAxisLinesCollection);
                NumericAxisBaseImplementation.this.clearMarks(newStripsCollection);
                NumericAxisBaseImplementation.this.clearMarks(newMajorLinesCollection);
                NumericAxisBaseImplementation.this.clearMarks(newMinorLinesCollection);

            }

        });
        renderer.setShouldRender(new ShouldRenderHandler(){

            public boolean invoke(Rect viewportRect, Rect windowRect)
            {
                // Nothing is drawn when either the viewport or the window is empty.
                return !windowRect.getIsEmpty() && !viewportRect.getIsEmpty();
            }

        });
        renderer.setCreateRenderingParams(new CreateRenderingParamsHandler(){

            public AxisRenderingParametersBase invoke(Rect viewportRect, Rect windowRect, Rect contentViewport,
                                                      Rect transform)
            {
                // Arguments are forwarded by position into createRenderingParams' viewport,
                // window, effective viewport and content viewport parameters.
                return NumericAxisBaseImplementation.this.createRenderingParams(viewportRect, windowRect, contentViewport, transform);
            }

        });
        renderer.setGetLabelForItem(new GetLabelForItemHandler(){

            public Object invoke(Object item)
            {
                // Labels for individual items come from this axis's getLabel.
                return NumericAxisBaseImplementation.this.getLabel(item);
            }

        });
        return renderer;
    }

    /** @hide */
    public NumericAxisRenderingParameters createRenderingParamsInstance()
    {
        // Factory hook so subclasses can return a richer parameter type that createRenderingParams
        // then fills.
        return new NumericAxisRenderingParameters();
    }

    /** @hide */
    public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect,
                                                                Rect effectiveViewportRect, Rect contentViewportRect)
    {
        // Bundles the view's geometry collections, the current bounds, tickmarks, rectangles,
        // intervals and label settings into one parameter object for the renderer.
        NumericAxisRenderingParameters rp = createRenderingParamsInstance();

        GeometryCollection newAxisLinesCollection = this.getView().getAxisLinesGeometry();
        GeometryCollection newStripsCollection = this.getView().getStripsGeometry();
        GeometryCollection newMajorLinesCollection = this.getView().getMajorLinesGeometry();
        GeometryCollection newMinorLinesCollection = this.getView().getMinorLinesGeometry();

        PathRenderingInfo axisLinesPathInfo = this.getView().getAxisLinesPathInfo();
        PathRenderingInfo majorLinesPathInfo = this.getView().getMajorLinesPathInfo();
        PathRenderingInfo minorLinesPathInfo = this.getView().getMinorLinesPathInfo();

        rp.setAxisGeometry(newAxisLinesCollection);
        rp.setStrips(newStripsCollection);
        rp.setMajor(newMajorLinesCollection);
        rp.setMinor(newMinorLinesCollection);

        rp.setAxisRenderingInfo(axisLinesPathInfo);
        rp.setMajorRenderingInfo(majorLinesPathInfo);
        rp.setMinorRenderingInfo(minorLinesPathInfo);

        // Bounds are taken as they stand now, so a range update must precede rendering for the
        // parameters to reflect it.
        rp.setActualMaximumValue(this.getActualMaximumValue());
        rp.setActualMinimumValue(this.getActualMinimumValue());
        rp.setHasUserMax(this.getHasUserMaximum());
        // Reading the actual tickmarks fills them lazily if none have been chosen yet.
        rp.setTickmarkValues(this.getActualTickmarkValues());

        rp.setViewportRect(viewportRect);

        rp.setEffectiveViewportRect(effectiveViewportRect);

        rp.setContentViewport(contentViewportRect);

        rp.setWindowRect(windowRect);

        rp.setHasUserInterval(this.hasUserInterval());
        rp.setInterval(this.getInterval());
        rp.setMinorInterval(this.getMinorInterval());

        rp.setLabel(this.getLabel());
        // When no label is set but a format label exists, the marker string "Format" is passed as
        // the label.
        if (this.getLabel() == null && this.hasFormatLabel())
        {
            rp.setLabel("Format");
        }

        rp.setShouldRenderMinorLines(this.getShouldRenderMinorLines());
        return rp;
    }

    /** @hide */
    public double unscaleValue(double value)
    {
        // The viewer is dereferenced directly, so this requires the axis to be attached to a
        // series viewer.
        Rect engineness = this.getCurrentEffectiveViewport();
        return this.getUnscaledValue(value, new ScalerParamsImplementation(this.getSeriesViewer().getWindowRect(), this.getViewportRect(), this.getIsInverted(), engineness));
    }

    /** @hide */
    public boolean hasUserInterval()
    {
        // NaN is the unset marker, so any real number, including 0, counts as a user interval.
        return !Double.isNaN(this.getInterval());
    }

    /** @hide */
    public boolean getHasUserMinimum()
    {
        // True once a number replaces the NaN default minimum.
        return !Double.isNaN(this.getMinimumValue());
    }

    /** @hide */
    public boolean getHasUserMaximum()
    {
        return !Double.isNaN(this.getMaximumValue());
    }

    private TickmarkValues _actualTickmarkValues;

    /**
     * A user-set generator wins; otherwise a new logarithmic or linear instance is created, and
     * since each is a new object the setter always sees a change and raises it.
     */
    private void updateActualTickmarkValues()
    {
        if (this.getTickmarkValues() != null)
        {
            this.setActualTickmarkValues(this.getTickmarkValues());
        }
        else
        {
            if (this.getActualIsLogarithmic())
            {
                this.setActualTickmarkValues(new LogarithmicTickmarkValues());
                // The base binding runs after the new generator is installed, and needs the
                // numeric view set by onViewCreated.
                this.getNumericView().bindLogarithmBaseToActualTickmarks();
            }
            else
            {
                this.setActualTickmarkValues(new LinearTickmarkValues());
            }
        }
    }

    /**
     * Sets TickmarkValues
     *
     */
    public TickmarkValues setTickmarkValues(TickmarkValues value)
    {
        this.setValue(NumericAxisBaseImplementation.tickmarkValuesProperty, value);
        return value;
    }
    /**
     * Gets TickmarkValues
     *
     */
    public TickmarkValues getTickmarkValues()
    {
        // dynamicCast is used so the stored value is returned as TickmarkValues.
        return Caster.dynamicCast(this.getValue(NumericAxisBaseImplementation.tickmarkValuesProperty), TickmarkValues.class);
    }

    /**
     * A property value indicating the ITickmarkValues value used to calculate tickmarks in the absence of a "TickmarkValues" value.
     *
     */
    public TickmarkValues setActualTickmarkValues(TickmarkValues value)
    {
        TickmarkValues oldvalue = _actualTickmarkValues;
        // Change is judged by identity, not equality, so an equal but distinct instance still
        // counts as a change.
        boolean changed = oldvalue != value;
        if (changed)
        {
            _actualTickmarkValues = value;
            this.raisePropertyChanged(ActualTickmarkValuesPropertyName, oldvalue, value);
        }
        return value;
    }
    /**
     * A property value indicating the ITickmarkValues value used to calculate tickmarks in the absence of a "TickmarkValues" value.
     *
     */
    public TickmarkValues getActualTickmarkValues()
    {
        // First access with no choice made derives one, which also raises ActualTickmarkValues.
        if (_actualTickmarkValues == null)
        {
            this.updateActualTickmarkValues();
        }
        return _actualTickmarkValues;
    }

    /** @hide */
    public NumericScaler createScalerOverride()
    {
        // No scaler is produced at this level.
        return null;
    }
}
