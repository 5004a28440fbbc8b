package com.lorvotor.controls;

class EasingFunctions
{
	/**
	 * Cubic ease in and out: slow at both ends, 0.5 at t = 0.5.
	 */
	public static double cubicEase(double t)
	{
		return t < 0.5 ? 4 * t * t * t : 1 - Math.pow(-2 * t + 2, 3) / 2;
	}
}
