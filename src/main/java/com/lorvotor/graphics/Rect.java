/*
 * Each of the four values is final and stored as passed, with no check on sign or size, so a
 * negative width or height comes back unchanged.
 */
package com.lorvotor.graphics;

/**
 * Public rectangle: left x, top y, width and height.
 */
public class Rect
{
	private final double x;
	private final double y;
	private final double width;
	private final double height;

	public Rect(double x, double y, double width, double height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getWidth()
	{
		return width;
	}

	public double getHeight()
	{
		return height;
	}
}
