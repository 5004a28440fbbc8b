/*
 * Small numeric helpers for clamping, vector length and angle conversion.
 */
package com.lorvotor.controls;

class MathUtil
{
	public static double clamp(double value, double minimum, double maximum)
	{
		// If minimum exceeds maximum, maximum wins: clamp(5, 10, 0) gives 0.
		return Math.min(maximum, Math.max(minimum, value));
	}

	public static double hypot(double x, double y)
	{
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * Converts degrees to radians.
	 */
	public static double radians(double degrees)
	{
		return degrees * Math.PI / 180.0;
	}
}
