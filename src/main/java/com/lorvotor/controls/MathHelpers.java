/*
 * Takes the logarithm in any base by change of base; logBase(8, 2) gives 3 up to rounding.
 */
package com.lorvotor.controls;

class MathHelpers
{
	public static double logBase(double value, double base)
	{
		return Math.log(value) / Math.log(base);
	}
}
