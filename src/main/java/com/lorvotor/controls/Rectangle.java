package com.lorvotor.controls;

/**
 * A rectangle of the element's width and height at its canvas left and top, with corners
 * rounded by RadiusX and RadiusY.
 */
class Rectangle extends Shape
{
	private double _radiusX;
	public double setRadiusX(double value)
	{
		return _radiusX = value;
	}
	public double getRadiusX()
	{
		return _radiusX;
	}

	private double _radiusY;
	public double setRadiusY(double value)
	{
		return _radiusY = value;
	}
	public double getRadiusY()
	{
		return _radiusY;
	}
}
