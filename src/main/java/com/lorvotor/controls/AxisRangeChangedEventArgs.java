/*
 * Holds the package-internal form of an axis range change, with its four values fixed at
 * construction and exposed only through getters.
 */
package com.lorvotor.controls;

/**
 * Old and new actual minimum and maximum of an axis whose range changed.
 */
class AxisRangeChangedEventArgs extends EventArgs
{
	private final double _oldMinimumValue;
	private final double _minimumValue;
	private final double _oldMaximumValue;
	private final double _maximumValue;

	/**
	 * The parameters interleave old and new values: old minimum, new minimum, old maximum, then
	 * new maximum. Swapping two of them compiles without error, because all four are doubles.
	 */
	public AxisRangeChangedEventArgs(double oldMinimumValue, double minimumValue, double oldMaximumValue, double maximumValue)
	{
		_oldMinimumValue = oldMinimumValue;
		_minimumValue = minimumValue;
		_oldMaximumValue = oldMaximumValue;
		_maximumValue = maximumValue;
	}

	public double getOldMinimumValue()
	{
		return _oldMinimumValue;
	}

	public double getMinimumValue()
	{
		return _minimumValue;
	}

	public double getOldMaximumValue()
	{
		return _oldMaximumValue;
	}

	public double getMaximumValue()
	{
		return _maximumValue;
	}
}
