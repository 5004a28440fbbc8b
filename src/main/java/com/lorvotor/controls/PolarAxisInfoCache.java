/*
 * Reads six settings from an angle axis and a radius axis once, in the constructor, and keeps them
 * in final fields. The getters return that snapshot, so a later change to either axis is not seen
 * until a new cache is built. The snapshot holds whether each axis is logarithmic and inverted,
 * plus the radius axis's outer and inner extent scales.
 */
package com.lorvotor.controls;

/**
 * The settings of the axes of a polar series, read once when the cache is made so that
 * scaling many points does not read them again.
 */
class PolarAxisInfoCache
{
	private final boolean _angleAxisIsLogarithmic;
	private final boolean _angleAxisIsInverted;
	private final boolean _radiusAxisIsLogarithmic;
	private final boolean _radiusAxisIsInverted;
	private final double _radiusExtentScale;
	private final double _innerRadiusExtentScale;

	public PolarAxisInfoCache(NumericAngleAxisImplementation angleAxis, NumericRadiusAxisImplementation radiusAxis, IFastItemsSource fastItemsSource)
	{
		// Uses getIsReallyLogarithmic as it stands, not any other logarithmic setting the axis may
		// have.
		_angleAxisIsLogarithmic = angleAxis.getIsReallyLogarithmic();
		_angleAxisIsInverted = angleAxis.getIsInverted();
		_radiusAxisIsLogarithmic = radiusAxis.getIsReallyLogarithmic();
		_radiusAxisIsInverted = radiusAxis.getIsInverted();
		// Both extent scales come from the radius axis's actual values at the moment the cache is
		// built.
		_radiusExtentScale = radiusAxis.getActualRadiusExtentScale();
		_innerRadiusExtentScale = radiusAxis.getActualInnerRadiusExtentScale();
	}

	public boolean getAngleAxisIsLogarithmic()
	{
		return _angleAxisIsLogarithmic;
	}

	public boolean getAngleAxisIsInverted()
	{
		return _angleAxisIsInverted;
	}

	public boolean getRadiusAxisIsLogarithmic()
	{
		return _radiusAxisIsLogarithmic;
	}

	public boolean getRadiusAxisIsInverted()
	{
		return _radiusAxisIsInverted;
	}

	public double getRadiusExtentScale()
	{
		return _radiusExtentScale;
	}

	public double getInnerRadiusExtentScale()
	{
		return _innerRadiusExtentScale;
	}
}
