package com.lorvotor.controls;

/**
 * Maps numeric axis values to pixels and back. The axis pushes its actual minimum and maximum in;
 * subclasses map a value through its fraction of that range, the zoom window and the viewport.
 */
abstract class NumericScaler
{
	/**
	 * The unit window (0, 0, 1, 1), used when a value is scaled against the effective viewport.
	 */
	public static final Rect unitRect = new Rect(0, 0, 1, 1);

	protected double cachedActualMinimumValue = Double.NaN;

	protected double cachedActualMaximumValue = Double.NaN;

	private double _actualRange = Double.NaN;

	public double getActualMinimumValue()
	{
		return this.cachedActualMinimumValue;
	}

	public double getActualMaximumValue()
	{
		return this.cachedActualMaximumValue;
	}

	/**
	 * The actual maximum less the actual minimum, kept up to date by the two setters.
	 */
	public double getActualRange()
	{
		return this._actualRange;
	}

	public void putActualMinimumValue(double value)
	{
		double oldValue = this.cachedActualMinimumValue;
		this.cachedActualMinimumValue = value;
		this._actualRange = this.cachedActualMaximumValue - this.cachedActualMinimumValue;
		this.onPropertyChanged("ActualMinimumValue", oldValue, value);
	}

	public void putActualMaximumValue(double value)
	{
		double oldValue = this.cachedActualMaximumValue;
		this.cachedActualMaximumValue = value;
		this._actualRange = this.cachedActualMaximumValue - this.cachedActualMinimumValue;
		this.onPropertyChanged("ActualMaximumValue", oldValue, value);
	}

	protected void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
	}

	/**
	 * Works out the actual minimum and maximum of the target axis from the user values.
	 */
	public abstract void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue,
			ByRefParam<Double> outMinimum, ByRefParam<Double> outMaximum);

	public abstract double getScaledValue(double unscaledValue, ScalerParamsImplementation p);

	public abstract double getUnscaledValue(double scaledValue, ScalerParamsImplementation p);

	/**
	 * Scales the values in place from startIndex inclusive to endIndex exclusive.
	 */
	public void getScaledValueList(IList__1<Double> values, int startIndex, int endIndex, ScalerParamsImplementation p)
	{
		for (int i = startIndex; i < endIndex; i++)
		{
			values.setItem(i, this.getScaledValue(values.getItem(i).doubleValue(), p));
		}
	}

	/**
	 * Unscales the values in place from startIndex inclusive to endIndex exclusive.
	 */
	public void getUnscaledValueList(IList__1<Double> values, int startIndex, int endIndex, ScalerParamsImplementation p)
	{
		for (int i = startIndex; i < endIndex; i++)
		{
			values.setItem(i, this.getUnscaledValue(values.getItem(i).doubleValue(), p));
		}
	}
}
