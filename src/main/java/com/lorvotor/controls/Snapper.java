package com.lorvotor.controls;

/**
 * Base of the snappers that choose tick intervals: "nice" numbers (1, 2 or 5 times a power of
 * ten) and the smallest pixel spacing between two tick lines.
 */
abstract class Snapper
{
	/**
	 * The smallest spacing, in pixels, between two neighbouring tick lines.
	 */
	protected double getResolution()
	{
		return 7.0;
	}

	/**
	 * A nice number close to x: rounded to the nearest of 1, 2, 5 or 10 times a power of ten when
	 * round is true, otherwise the smallest of those that is at least x. For example 37 gives 50
	 * rounded and 50 not rounded; 13 gives 10 rounded and 20 not rounded.
	 */
	protected double nicenum(double x, boolean round)
	{
		double exponent = Math.floor(Math.log10(x));
		double power = Math.pow(10.0, exponent);
		double fraction = x / power;
		double niceFraction;
		if (round)
		{
			if (fraction < 1.5)
			{
				niceFraction = 1.0;
			}
			else if (fraction < 3.0)
			{
				niceFraction = 2.0;
			}
			else if (fraction < 7.0)
			{
				niceFraction = 5.0;
			}
			else
			{
				niceFraction = 10.0;
			}
		}
		else
		{
			if (fraction <= 1.0)
			{
				niceFraction = 1.0;
			}
			else if (fraction <= 2.0)
			{
				niceFraction = 2.0;
			}
			else if (fraction <= 5.0)
			{
				niceFraction = 5.0;
			}
			else
			{
				niceFraction = 10.0;
			}
		}
		return niceFraction * power;
	}
}
