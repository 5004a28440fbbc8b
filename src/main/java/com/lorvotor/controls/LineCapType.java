package com.lorvotor.controls;

/**
 * How the ends of dashes and lines are drawn. getValue gives the ordinal of the matching
 * android.graphics.Paint.Cap (BUTT, ROUND), which shapes store as their dash cap.
 */
enum LineCapType
{
	FLAT(0),
	ROUND(1);

	private final int _value;

	LineCapType(int value)
	{
		_value = value;
	}

	public int getValue()
	{
		return _value;
	}
}
