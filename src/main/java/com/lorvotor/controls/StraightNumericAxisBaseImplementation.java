/*
 * Holds the numeric scaler that turns an axis's data minimum and maximum into an actual range, and
 * keeps it in step with the axis properties. The scaler used is the custom Scaler when one is set,
 * otherwise the one from createScalerOverride; updateActualScaler picks it, caches it in
 * cachedActualScaler and binds it through the straight view. Property changes arrive in
 * propertyUpdatedOverride, which pushes actual bounds into the scaler, picks the scaler again when
 * ScaleMode, Scaler, IsLogarithmic or LogarithmBase change, and recomputes and redraws when the
 * actual scaler itself changes. calculateRange hands the work to the actual scaler, and
 * getProportionalAxisValue maps a value to its fraction of the actual range.
 */
package com.lorvotor.controls;

abstract class StraightNumericAxisBaseImplementation extends NumericAxisBaseImplementation   {
	
	private static final String ActualScalerPropertyName = "ActualScaler";
	public static final String ScaleModePropertyName = "ScaleMode";
	public static final String ScalerPropertyName = "Scaler";
	
    // ScaleMode DependencyProperty definition
    public static DependencyProperty scaleModeProperty = 
					DependencyProperty.register("ScaleMode", NumericScaleMode.class, 
					StraightNumericAxisBaseImplementation.class, new PropertyMetadata(NumericScaleMode.LINEAR, new PropertyChangedCallback() {
	                // Forwards the old and new values under the name ScaleMode, which is one of
	                // the names propertyUpdatedOverride handles by choosing the actual scaler
	                // again.
	                @Override
	                public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
	                	((StraightNumericAxisBaseImplementation)d).raisePropertyChanged(
	                    "ScaleMode", e.getOldValue(), e.getNewValue());
	                }
	            }));               
	
    // Scaler DependencyProperty definition
    public static DependencyProperty scalerProperty = 
					DependencyProperty.register("Scaler", NumericScaler.class, 
					StraightNumericAxisBaseImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback(null, "Lorvotor.Controls.Charts.StraightNumericAxisBase.OnScalerPropertyChanged") {
	                @Override
	                public void invoke(DependencyObject s, DependencyPropertyChangedEventArgs e) {
	                	// Goes through the static handler so the actual scaler is recomputed
	                	// before the Scaler change itself is raised.
	                	StraightNumericAxisBaseImplementation.onScalerPropertyChanged(s, e);
	                }
	            }));               
	
    /**
     *  The cached ActualScaler property value.
     */
    protected NumericScaler cachedActualScaler;
	
	/**
	 * Initializes a new instance of the StraightNumericAxisBase class.
	 */
	public StraightNumericAxisBaseImplementation()
	{
		// Picks the first actual scaler so getActualScaler has a value from construction on; with
		// no custom Scaler it comes from createScalerOverride.
		this.updateActualScaler();
	}
	
	/**
	 * Instantiates a concrete AxisView for the current Axis type.
	 */
    public AxisView createView()
    {
        return new StraightNumericAxisBaseView(this);
    }
    
    /**
     * Called when the view is created.
     */
    public void onViewCreated(AxisView view)
    {
    	super.onViewCreated(view);
    	// The cast expects a view built by createView; a view of any other type throws
    	// ClassCastException here.
    	setStraightView((StraightNumericAxisBaseView)view);
    }
    
    
    private StraightNumericAxisBaseView _straightView;
    
    public StraightNumericAxisBaseView setStraightView(StraightNumericAxisBaseView value) {
    	_straightView = value;
    	return value;
    }
    
    public StraightNumericAxisBaseView getStraightView() {
    	return _straightView;
    }
    
    /**
    *Specifies how the minimum and maximum values of the axis are calculated.
    */ 
	public NumericScaleMode setScaleMode(NumericScaleMode value) {
    	setValue(StraightNumericAxisBaseImplementation.scaleModeProperty, value);
    	return value;
	}
	
	public NumericScaleMode getScaleMode() {
		return (NumericScaleMode)getValue(StraightNumericAxisBaseImplementation.scaleModeProperty);
	}
	
	/**
	* Gets or sets a custom scaler. When set, it is used as the actual scaler and determines the range parameters.
	* 
	* @remarks
	* Use this property to customize the calculation of the range parameters.
	* The range is calculated through the scaler's calculateRange method.
	*/ 
	public NumericScaler setScaler(NumericScaler value) {
    	setValue(StraightNumericAxisBaseImplementation.scalerProperty, value);
    	return value;
	}
	
	public NumericScaler getScaler() {
		return (NumericScaler)getValue(StraightNumericAxisBaseImplementation.scalerProperty);
	}
	
	private static void onScalerPropertyChanged(DependencyObject d, DependencyPropertyChangedEventArgs args)
	{
	    StraightNumericAxisBaseImplementation axis = Caster.dynamicCast(d,StraightNumericAxisBaseImplementation.class);
	    // Recomputing first means anyone told of the Scaler change already finds the new actual
	    // scaler in place.
	    axis.updateActualScaler();
	    axis.raisePropertyChanged(ScalerPropertyName, args.getOldValue(), args.getNewValue());
	}
	
	public NumericScaler setActualScaler(NumericScaler value)
	{
		NumericScaler oldValue = this.cachedActualScaler;
	    // Compares references, so setting the same scaler instance again raises no ActualScaler
	    // change.
	    if (oldValue != value)
	    {
	        this.cachedActualScaler = value;
	    	this.raisePropertyChanged(ActualScalerPropertyName, oldValue, value);
	    }
	    return value;
	}
	
    /**
     * Gets the scaler used for the axis range calculation.
     * Returns the custom scaler if provided, otherwise returns the scaler created by createScalerOverride.
     */
	public NumericScaler getActualScaler()
	{
	    // A null cache is filled lazily; updateActualScaler throws rather than leave it null.
	    if (this.cachedActualScaler == null)
	    {
	        this.updateActualScaler();
	    }
	    return this.cachedActualScaler;
	}
	
	public void calculateRange(NumericAxisBaseImplementation axis, 
			double minimumValue, double maximumValue, 
			boolean dependOnOrientation, 
			int supportedPointsCount, ByRefParam<Double> actualMinimumValue, ByRefParam<Double> actualMaximumValue)
	{
		NumericScaler actualScaler = this.getActualScaler();

		// Copies the incoming values into untyped holders for the scaler call, then casts the
		// scaler's results back into the caller's Double holders.
		ByRefParam min = new ByRefParam(actualMinimumValue.value);
		ByRefParam max = new ByRefParam(actualMaximumValue.value);
		
	    actualScaler.calculateRange(axis, minimumValue, maximumValue, min, max);
	    actualMinimumValue.value = (Double)min.value;
	    actualMaximumValue.value = (Double)max.value;
	}

	private void suspendPropertyUpdatedAndExecute(Action action)
	{
	    // Saves the previous flag and restores it afterwards, so a nested call leaves an outer
	    // suspension in force.
	    boolean suspendPropertyUpdated = this.getSuspendPropertyUpdated();
	    this.setSuspendPropertyUpdated(true);
	    action.invoke();
	    this.setSuspendPropertyUpdated(suspendPropertyUpdated);
	}
	
	
	
	/**
	 *  Gets or sets a value representing whether the property updated should be suspended
	 */
	private boolean _suspendPropertyUpdated;
	
	private boolean setSuspendPropertyUpdated(boolean value) {
	    _suspendPropertyUpdated = value;
		return value;
	}
	
	private boolean getSuspendPropertyUpdated() {
		return _suspendPropertyUpdated;
	}
	
	// Creates the scaler used to determine the range when StraightNumericAxisBase.ScaleMode is set to Linear.
    protected NumericScaler createLinearScaler()
    {
        return null;
    }

    // Called when the Scaler or ActualScaler needs updating.
	protected void updateActualScaler()
	{
	    NumericScaler customScaler = this.getScaler();
	    // A custom Scaler takes precedence over the mode-based default; setActualScaler raises a
	    // change only when the chosen instance differs from the cached one.
	    setActualScaler(customScaler != null ? customScaler : createScalerOverride());
	    // If neither source gives a scaler the axis has no way to compute its range, so the
	    // construction or property change that got here fails.
	    if (this.getActualScaler() == null)
	    {
	        throw new IllegalArgumentNullException("ActualScaler");
	    }
	    // Binding runs on every update, even when the same scaler instance was kept.
	    this.bindScalerProperties();
	}
	
	/**
	 * Binds the ActualScaler's properties to axis properties and vice versa.
	 */
	public void bindScalerProperties()
	{
	    // Relies on the straight view stored by onViewCreated.
	    this.getStraightView().bindScalerProperties();
	}
	
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
	    // While suspended, changes are dropped entirely, including the base class handling.
	    if (this.getSuspendPropertyUpdated())
	    {
	        return;
	    }
	    super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
	
	    // A null property name matches no case
	    switch (propertyName == null ? "" : propertyName)
	    {
	        case "ActualMinimumValue":
	            // A new minimum is pushed into the scaler and the actual scaler is then picked
	            // again, which also rebinds it; a new maximum below is only pushed.
	            this.onActualMinimumValueChanged();
	            this.updateActualScaler();
	            break;
	        case "ActualMaximumValue":
	            this.onActualMaximumValueChanged();
	            break;
	        case "ActualScaler":
	            // The logarithmic flag follows the type of the actual scaler rather than
	            // IsLogarithmic; then the range is recomputed and the axis redrawn with the new
	            // scaler.
	            LogarithmicScaler actualScaler = Caster.dynamicCast(this.getActualScaler(),LogarithmicScaler.class);
	            this.setActualIsLogarithmic(actualScaler != null);
	            this.bindScalerProperties();
	            this.updateRange();
	            this.renderAxis(false);
	            break;
	        case "ScaleMode":
	        case "Scaler":
	        case "IsLogarithmic":
	        case "LogarithmBase":
	            // Each of these can change which scaler should be active, so the choice is made
	            // again.
	            this.updateActualScaler();
	            break;
	        default:
	            break;
	    }
	}
	
    private void onActualMinimumValueChanged()
    {
    	this.getActualScaler().putActualMinimumValue(this.getActualMinimumValue());
    }

    private void onActualMaximumValueChanged()
    {
    	this.getActualScaler().putActualMaximumValue(this.getActualMaximumValue());    
    }    
    
    protected double getProportionalAxisValue(double value, StraightNumericAxisBaseImplementation axis)
    {
        // Clamps to the actual range first, so the result lies between 0 and 1 whenever the range
        // has width.
        if (value < this.getActualMinimumValue())
        {
            value = this.getActualMinimumValue();
        }
        else if (value > this.getActualMaximumValue())
        {
            value = this.getActualMaximumValue();
        }

        double numerator = 0.0;
        double denominator = 0.0;

        // X axes measure from the minimum, Y axes from the maximum, so on Y larger values give
        // smaller fractions. With range 0 to 10 and value 2.5, X gives 2.5/10 = 0.25 and Y gives
        // (2.5-10)/(0-10) = 0.75; a value of 15 is clamped to 10 and gives 1 on X.
        if (Caster.dynamicCast(axis,NumericXAxisImplementation.class) != null)
        {
            numerator = value - this.getActualMinimumValue();
            denominator = this.getActualMaximumValue() - this.getActualMinimumValue();
        }
        else if (Caster.dynamicCast(axis,NumericYAxisImplementation.class) != null)
        {
            numerator = value - this.getActualMaximumValue();
            denominator = this.getActualMinimumValue() - this.getActualMaximumValue();
        }
        else
        {
            // Any other axis type has no direction defined here.
            return Double.NaN;
        }

        // When minimum equals maximum the clamped value equals both, so this is 0/0 and yields
        // NaN.
        return numerator / denominator;
    }
}
