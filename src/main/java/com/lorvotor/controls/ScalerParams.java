package com.lorvotor.controls;

/**
 * Public form of the parameters that a scaled value depends on; the axis reads them through
 * getImplementation.
 */
public abstract class ScalerParams
{
	abstract ScalerParamsImplementation getImplementation();
}
