package com.lorvotor.controls;

/**
 * Numeric scaler whose value fraction is linear between the actual minimum and maximum.
 */
abstract class LinearScaler extends NumericScaler
{
	@Override
	public void calculateRange(NumericAxisBaseImplementation target, double minimumValue, double maximumValue,
			ByRefParam<Double> outMinimum, ByRefParam<Double> outMaximum)
	{
		ByRefParam<Double> oMinimum = new ByRefParam<Double>(0.0);
		ByRefParam<Double> oMaximum = new ByRefParam<Double>(0.0);
		AutoRangeCalculator.calculateRange(target, minimumValue, maximumValue, false, target.getLogarithmBase(), oMinimum, oMaximum);
		outMinimum.value = oMinimum.value;
		outMaximum.value = oMaximum.value;
	}
}
