/*
 * Carries the old and new minimum and maximum of an axis range change to public listeners. Its
 * getters are public but its setters are package-private, so only code in this package fills an
 * event, and a listener can read the values but not change them.
 */
package com.lorvotor.controls;

/**
 * Public form of a range change that OnAxisRangeChangedListener receives.
 */
public class AxisRangeChangedEvent
{
	private double _oldMinimumValue;
	private double _oldMaximumValue;
	private double _minimumValue;
	private double _maximumValue;

	public double getOldMinimumValue()
	{
		return _oldMinimumValue;
	}

	void setOldMinimumValue(double value)
	{
		_oldMinimumValue = value;
	}

	public double getOldMaximumValue()
	{
		return _oldMaximumValue;
	}

	void setOldMaximumValue(double value)
	{
		_oldMaximumValue = value;
	}

	public double getMinimumValue()
	{
		return _minimumValue;
	}

	void setMinimumValue(double value)
	{
		_minimumValue = value;
	}

	public double getMaximumValue()
	{
		return _maximumValue;
	}

	void setMaximumValue(double value)
	{
		_maximumValue = value;
	}
}
