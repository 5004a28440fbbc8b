/*
 * Numeric scaler base for logarithmic axes. It caches the natural logs of the actual minimum and
 * maximum, refreshed whenever those property changes arrive, and computes auto ranges using the
 * axis's own logarithm base.
 */
package com.lorvotor.controls;

abstract class LogarithmicScaler extends NumericScaler
{
	private double _logActualMaximumValue;

	private double _logActualMinimumValue;

	public double setLogActualMinimumValue(double value)
	{
		this._logActualMinimumValue = value;
		return value;
	}

	public double getLogActualMinimumValue()
	{
		return this._logActualMinimumValue;
	}

	public double setLogActualMaximumValue(double value)
	{
		this._logActualMaximumValue = value;
		return value;
	}

	public double getLogActualMaximumValue()
	{
		return this._logActualMaximumValue;
	}

	protected void onPropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		super.onPropertyChanged(propertyName, oldValue, newValue);

		if (propertyName != null)
		{
			switch (propertyName)
			{
				case "ActualMinimumValue":
				{
					// Math.log is the natural log, so 100 gives about 4.605; a minimum of 0 gives
					// negative infinity and a negative one gives NaN.
					this.setLogActualMinimumValue(Math.log(this.getActualMinimumValue()));
					break;
				}
				case "ActualMaximumValue":
				{
					this.setLogActualMaximumValue(Math.log(this.getActualMaximumValue()));
					break;
				}
			}
		}
	}

	public void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue,
			ByRefParam<Double> outMinimum, ByRefParam<Double> outMaximum)
	{
		double minimum = 0.0, maximum = 0.0;

		int logarithmBase = target.getLogarithmBase();
		ByRefParam<Double> oMinimum = new ByRefParam<Double>(minimum);
		ByRefParam<Double> oMaximum = new ByRefParam<Double>(maximum);
		// Results come back through local holders and are then copied into the caller's outMinimum
		// and outMaximum.
		AutoRangeCalculator.calculateRange(target, minimumValue, maximumValue, true, logarithmBase, oMinimum, oMaximum);
		minimum = oMinimum.value;
		maximum = oMaximum.value;

		outMinimum.value = minimum;
		outMaximum.value = maximum;
	}
}
