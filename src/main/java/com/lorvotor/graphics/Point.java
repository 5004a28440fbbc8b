/*
 * Immutable pair of double coordinates; the constructor fixes both and the getters return them
 * unchanged.
 */
package com.lorvotor.graphics;

public class Point
{
	private final double x;
	private final double y;

	public Point(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}
}
