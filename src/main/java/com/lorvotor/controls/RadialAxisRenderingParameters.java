package com.lorvotor.controls;

/**
 * Rendering parameters of a category angle axis: the center, the shortest and longest visible
 * radius, the smallest and largest visible angle and the effective maximum radius.
 */
class RadialAxisRenderingParameters extends CategoryAxisRenderingParameters implements IPolarRadialRenderingParameters
{
	private Point _center;
	private double _minLength;
	private double _maxLength;
	private double _minAngle;
	private double _maxAngle;
	private double _effectiveMaximum;

	public Point getCenter()
	{
		return _center;
	}

	public Point setCenter(Point value)
	{
		_center = value;
		return value;
	}

	public double getMinLength()
	{
		return _minLength;
	}

	public double setMinLength(double value)
	{
		_minLength = value;
		return value;
	}

	public double getMaxLength()
	{
		return _maxLength;
	}

	public double setMaxLength(double value)
	{
		_maxLength = value;
		return value;
	}

	public double getMinAngle()
	{
		return _minAngle;
	}

	public double setMinAngle(double value)
	{
		_minAngle = value;
		return value;
	}

	public double getMaxAngle()
	{
		return _maxAngle;
	}

	public double setMaxAngle(double value)
	{
		_maxAngle = value;
		return value;
	}

	public double setEffectiveMaximum(double value)
	{
		_effectiveMaximum = value;
		return value;
	}
}
