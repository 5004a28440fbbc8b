package com.lorvotor.controls;

/**
 * Gradient along the line from (startX, startY) to (endX, endY), relative to the painted bounds
 * (0 to 1). The default line runs left to right, as the scale legend's gradient bar needs.
 */
class LinearGradientBrush extends Brush
{
	public double startX;
	public double startY;
	public double endX = 1;
	public double endY;
	public GradientStop[] gradientStops;

	public LinearGradientBrush()
	{
		isGradient = true;
	}
}
