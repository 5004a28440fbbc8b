package com.lorvotor.controls;

/**
 * Position of one axis label along its axis, in viewport coordinates (or as an angle on an angle
 * axis).
 */
class LabelPosition
{
	private double _value;

	public LabelPosition(double value)
	{
		this._value = value;
	}

	public double getValue()
	{
		return this._value;
	}
}
