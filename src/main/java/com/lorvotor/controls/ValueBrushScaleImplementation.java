package com.lorvotor.controls;

/** 
 * A value-based implementation of a brush scale component.
 *
 */
class ValueBrushScaleImplementation extends BrushScaleImplementation
{
    //constructor
    public ValueBrushScaleImplementation()
    {
    }

    //fields
    private boolean _currentIsLogarithmic = false;

    /**
     * Cached copies of IsLogarithmic and LogarithmBase, changed only in propertyUpdatedOverride.
     * Their starting values must equal the property defaults (false and 10), or interpolation
     * would use the wrong settings until the first change.
     */
    private int _currentLogarithmBase = 10;

    //properties

    /**
     * Defines the lower bound of the brush scale.
     */
    public static final String MinimumValuePropertyName = "MinimumValue";
    /**
     * Returns the value passed in. NaN, the default, or an infinite value makes the minimum come
     * from the data.
     */
    public double setMinimumValue(double value)
    {
    	setValue(ValueBrushScaleImplementation.minimumValueProperty, value);
    	return value;
    }
    public double getMinimumValue()
    {
    	return (double)getValue(ValueBrushScaleImplementation.minimumValueProperty);
    }

    /* Identifies the [[minimumValue]] dependency property that underlies the [[minimumValue]] property. */
    public static DependencyProperty minimumValueProperty = DependencyProperty.register(ValueBrushScaleImplementation.MinimumValuePropertyName, Double.class, ValueBrushScaleImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
    		{
			
				@Override
				public void invoke( DependencyObject obj, DependencyPropertyChangedEventArgs args ) 
				{
					((ValueBrushScaleImplementation)obj).raisePropertyChanged(MinimumValuePropertyName, args.getOldValue(), args.getNewValue());
				}
    		}));

    /**
     * Defines the upper bound of the brush scale.
     */
    public static final String MaximumValuePropertyName = "MaximumValue";
    /**
     * Returns the value passed in. NaN, the default, or an infinite value makes the maximum come
     * from the data.
     */
    public double setMaximumValue(double value)
    {
    	setValue(ValueBrushScaleImplementation.maximumValueProperty, value);
    	return value;
    }
    public double getMaximumValue()
    {
    	return (double)getValue(ValueBrushScaleImplementation.maximumValueProperty);
    }

    /* Identifies the [[maximumValue]] dependency property that underlies the [[maximumValue]] property. */
    public static DependencyProperty maximumValueProperty = DependencyProperty.register(ValueBrushScaleImplementation.MaximumValuePropertyName, Double.class, ValueBrushScaleImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback()
    		{
				
				@Override
				public void invoke( DependencyObject obj, DependencyPropertyChangedEventArgs args ) 
				{
					((ValueBrushScaleImplementation)obj).raisePropertyChanged(MaximumValuePropertyName, args.getOldValue(), args.getNewValue());
				}
    		}));

    /**
     * When setting this property to true, the logarithm of each value will be used when determining the brush interpolation.
     */
    public static final String IsLogarithmicPropertyName = "IsLogarithmic";
    public boolean setIsLogarithmic(boolean value)
    {
    	setValue(ValueBrushScaleImplementation.isLogarithmicProperty, value);
    	return value;
    }
    public boolean getIsLogarithmic()
    {
    	return (boolean)getValue(ValueBrushScaleImplementation.isLogarithmicProperty);
    }

    /* Identifies the [[isLogarithmic]] dependency property that underlies the [[isLogarithmic]] property. */
    public static DependencyProperty isLogarithmicProperty = DependencyProperty.register(ValueBrushScaleImplementation.IsLogarithmicPropertyName, Boolean.class, ValueBrushScaleImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback()
    		{
				
				@Override
				public void invoke( DependencyObject obj, DependencyPropertyChangedEventArgs args ) 
				{
					((ValueBrushScaleImplementation)obj).raisePropertyChanged(IsLogarithmicPropertyName, args.getOldValue(), args.getNewValue());
				}
    		}));

    /**
     * Defines the logarithm base used when the scale is logarithmic.
     * Defaults to base 10.
     */
    public static final String LogarithmBasePropertyName = "LogarithmBase";
    /**
     * Only applied during interpolation when IsLogarithmic is true and the base is above zero.
     */
    public int setLogarithmBase(int value)
    {
    	setValue(ValueBrushScaleImplementation.logarithmBaseProperty, value);
    	return value;
    }
    public int getLogarithmBase()
    {
    	return (int)getValue(ValueBrushScaleImplementation.logarithmBaseProperty);
    }

    /* Identifies the [[logarithmBase]] dependency property that underlies the [[logarithmBase]] property. */
    public static DependencyProperty logarithmBaseProperty = DependencyProperty.register(ValueBrushScaleImplementation.LogarithmBasePropertyName, Integer.class, ValueBrushScaleImplementation.class, new PropertyMetadata(10, new PropertyChangedCallback()
    		{
				
				@Override
				public void invoke( DependencyObject obj, DependencyPropertyChangedEventArgs args ) 
				{
					((ValueBrushScaleImplementation)obj).raisePropertyChanged(LogarithmBasePropertyName, args.getOldValue(), args.getNewValue());
				}
    		}));
    
    
    
	//#region getBrushByValue

    /**
     * Retrieves the brush at the specified data index.
     */
    public Brush getBrushByIndex(int index, IFastItemColumn__1<Double> data)
    {
        // Null when data or brushes are missing, or when the index is outside 0..count-1.
        if (data == null || this.getBrushes() == null || this.getBrushes().getCount() == 0 || index < 0 || index >= data.getCount())
            return null;

        if (data.getCount() == 0)
            return this.getBrushes().getItem(0);

        // A finite MinimumValue or MaximumValue overrides the data range. NaN or infinity falls
        // back to the data's own minimum or maximum.
        double minIndex = !Double.isNaN(this.getMinimumValue()) && !Double.isInfinite(this.getMinimumValue()) ? this.getMinimumValue() : data.getMinimum().doubleValue();
        double maxIndex = !Double.isNaN(this.getMaximumValue()) && !Double.isInfinite(this.getMaximumValue()) ? this.getMaximumValue() : data.getMaximum().doubleValue();
        double value = data.getItem(index).doubleValue();

        // A zero-width range cannot be divided. Only a value equal to that bound gets the first
        // brush, and every other value gets null.
        if (minIndex == maxIndex)
        {
            if (value == minIndex)
                return this.getBrushes().getItem(0);
            else
                return null;
        }

        return this.getInterpolatedBrushLogarithmic(minIndex, maxIndex, value);
    }

    /**
     * Retrieves the brush for the specified value.
     * <param name="data">
     * The numerical data that determines the starting and ending values.
     * <param name="value">
     * The value that determines the interpolation between the starting and ending values.
     * <returns>
     * A [[Brush!]] object that represents the interpolated brush for the provided values.
     */
    public Brush getBrushByValue(double value, IFastItemColumn__1<Double> data)
    {
        if (data == null || this.getBrushes() == null || this.getBrushes().getCount() == 0)
            return null;

        // With zero or one data item there is no range, so every value gets the first brush.
        if (data.getCount() <= 1)
            return this.getBrushes().getItem(0);

        double minIndex = !Double.isNaN(this.getMinimumValue()) && !Double.isInfinite(this.getMinimumValue()) ? this.getMinimumValue() : data.getMinimum().doubleValue();
        double maxIndex = !Double.isNaN(this.getMaximumValue()) && !Double.isInfinite(this.getMaximumValue()) ? this.getMaximumValue() : data.getMaximum().doubleValue();

        // Values outside the effective range get no brush.
        if (value < minIndex)
            return null;

        if (value > maxIndex)
            return null;

        // A zero-width range cannot be divided; the value equals that bound here.
        if (minIndex == maxIndex)
            return this.getBrushes().getItem(0);

        return getInterpolatedBrushLogarithmic(minIndex, maxIndex, value);
    }

	//#endregion

	//#region getInterpolatedBrush (log)
                /**
                 * Retrieves the brush for the provided value.
                 * <param name="minValue">
                 * The lower bound of the value.
                 * <param name="maxValue">
                 * The upper bound of the value.
                 * <param name="value">
                 * The value that is determined to be between the provided boundaries.
                 * <returns>
                 * A [[Brush!]] object that represents the interpolated brush for the provided values.
                 */
    private Brush getInterpolatedBrushLogarithmic(double minValue, double maxValue, double value)
    {
        // Log mode interpolates the logarithms, so equal ratios cover equal brush distance. For
        // example, base 10 with range 1..1000 and value 10 gives logs 0, 3 and 1, a third of the
        // way. Reads the cached settings, not the properties.
        if (this._currentIsLogarithmic && this._currentLogarithmBase > 0)
        {
            return getInterpolatedBrushLinear(
                MathHelpers.logBase(minValue, this._currentLogarithmBase),
                MathHelpers.logBase(maxValue, this._currentLogarithmBase),
                MathHelpers.logBase(value, this._currentLogarithmBase));
        }
        else
        {
            return getInterpolatedBrushLinear(minValue, maxValue, value);
        }
    }

    private Brush getInterpolatedBrushLinear(double minValue, double maxValue, double value)
    {
        if (value < minValue)
            return null;

        if (value > maxValue)
            return null;

        // Scales the fraction to a brush position from 0 to count-1. For example, range 0..100,
        // value 25 and 5 brushes give 0.25 * 4 = 1.0.
        return this.getInterpolatedBrush((value - minValue) / (maxValue - minValue) * ((double)(this.getBrushes().getCount() - 1)));
    }

	//#endregion

    @Override
    public boolean getIsReady()
    {
        // Ready once there is at least one brush; no data range is needed.
        return (this.getBrushes() != null && this.getBrushes().getCount() > 0);
    }

	//#region Protected Methods

	//#region propertyUpdated
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        // cache the logarithm settings for use during interpolation
        switch (propertyName == null ? "" : propertyName)
        {
            // A null name is switched on as "" so the string switch does not throw. The caches are
            // updated before the base handling runs.
            case ValueBrushScaleImplementation.LogarithmBasePropertyName:
                this._currentLogarithmBase = (int)newValue;
                break;
            case ValueBrushScaleImplementation.IsLogarithmicPropertyName:
                this._currentIsLogarithmic = (boolean)newValue;
                break;
            default:
                break;
        }

        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
    }

	//#endregion

	//#endregion
}
