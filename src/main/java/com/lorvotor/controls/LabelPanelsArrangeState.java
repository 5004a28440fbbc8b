package com.lorvotor.controls;

/**
 * The edges that the label panels are placed against while they are arranged. Outside panels
 * are stacked inwards from the outer edges; inside panels are stacked inwards from the edges of
 * the plot area.
 */
class LabelPanelsArrangeState
{
	private double _left;
	private double _top;
	private double _right;
	private double _bottom;
	private double _insideLeft;
	private double _insideTop;
	private double _insideRight;
	private double _insideBottom;

	public double getLeft()
	{
		return _left;
	}

	public double setLeft(double value)
	{
		return _left = value;
	}

	public double getTop()
	{
		return _top;
	}

	public double setTop(double value)
	{
		return _top = value;
	}

	public double getRight()
	{
		return _right;
	}

	public double setRight(double value)
	{
		return _right = value;
	}

	public double getBottom()
	{
		return _bottom;
	}

	public double setBottom(double value)
	{
		return _bottom = value;
	}

	public double getInsideLeft()
	{
		return _insideLeft;
	}

	public double setInsideLeft(double value)
	{
		return _insideLeft = value;
	}

	public double getInsideTop()
	{
		return _insideTop;
	}

	public double setInsideTop(double value)
	{
		return _insideTop = value;
	}

	public double getInsideRight()
	{
		return _insideRight;
	}

	public double setInsideRight(double value)
	{
		return _insideRight = value;
	}

	public double getInsideBottom()
	{
		return _insideBottom;
	}

	public double setInsideBottom(double value)
	{
		return _insideBottom = value;
	}
}
