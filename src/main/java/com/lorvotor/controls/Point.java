/*
 * A mutable point with x and y; each setter returns the value it stores, and the no-argument
 * constructor leaves both at zero.
 */
package com.lorvotor.controls;

class Point
{
	public double _x;
	public double _y;

	public Point()
	{
	}

	public Point(double x, double y)
	{
		_x = x;
		_y = y;
	}

	public double setX(double value)
	{
		_x = value;
		return value;
	}
	public double getX()
	{
		return _x;
	}

	public double setY(double value)
	{
		_y = value;
		return value;
	}
	public double getY()
	{
		return _y;
	}
}
