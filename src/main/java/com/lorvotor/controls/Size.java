/*
 * A mutable pair of width and height, where each setter returns the value it stores.
 */
package com.lorvotor.controls;

class Size
{
	private double _width;
	private double _height;

	public Size(double width, double height)
	{
		_width = width;
		_height = height;
	}

	public double setWidth(double value)
	{
		_width = value;
		return value;
	}
	public double getWidth()
	{
		return _width;
	}

	public double setHeight(double value)
	{
		_height = value;
		return value;
	}
	public double getHeight()
	{
		return _height;
	}
}
