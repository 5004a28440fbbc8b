package com.lorvotor.controls;

/**
 * Random integers with an exclusive upper bound: next(255) gives 0 to 254, next(0, 359) gives 0
 * to 358.
 */
class Random
{
	private final java.util.Random _random = new java.util.Random();

	public int next(int maxValue)
	{
		return _random.nextInt(maxValue);
	}

	public int next(int minValue, int maxValue)
	{
		return minValue + _random.nextInt(maxValue - minValue);
	}
}
