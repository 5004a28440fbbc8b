/*
 * A plain shape with two endpoints, each held as separate coordinates. Each setter returns the
 * stored value, and nothing here ties the four coordinates to one another or checks them.
 */
package com.lorvotor.controls;

/**
 * A straight line from (X1, Y1) to (X2, Y2).
 */
class Line extends Shape
{
	private double _x1;
	public double setX1(double value)
	{
		return _x1 = value;
	}
	public double getX1()
	{
		return _x1;
	}

	private double _y1;
	public double setY1(double value)
	{
		return _y1 = value;
	}
	public double getY1()
	{
		return _y1;
	}

	private double _x2;
	public double setX2(double value)
	{
		return _x2 = value;
	}
	public double getX2()
	{
		return _x2;
	}

	private double _y2;
	public double setY2(double value)
	{
		return _y2 = value;
	}
	public double getY2()
	{
		return _y2;
	}
}
