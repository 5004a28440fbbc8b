package com.lorvotor.controls;

/**
 * Widths of the four sides of a frame, such as a margin.
 */
class Thickness
{
	private double _left;
	private double _top;
	private double _right;
	private double _bottom;

	public Thickness(double left, double top, double right, double bottom)
	{
		_left = left;
		_top = top;
		_right = right;
		_bottom = bottom;
	}

	public double getLeft()
	{
		return _left;
	}

	public double getTop()
	{
		return _top;
	}

	public double getRight()
	{
		return _right;
	}

	public double getBottom()
	{
		return _bottom;
	}
}
