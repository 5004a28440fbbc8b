package com.lorvotor.controls;

/**
 * An axis that turns values into pixels along its length.
 */
interface IScaler
{
	boolean getIsInverted();

	double getScaledValue(double value, ScalerParamsImplementation p);
}
