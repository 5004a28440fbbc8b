package com.lorvotor.controls;

/**
 * Minimum and maximum of the data that a series shows on an axis.
 */
class AxisRange
{
	private final double _minimum;
	private final double _maximum;

	public AxisRange(double minimum, double maximum)
	{
		_minimum = minimum;
		_maximum = maximum;
	}

	public double getMinimum()
	{
		return _minimum;
	}

	public double getMaximum()
	{
		return _maximum;
	}
}
