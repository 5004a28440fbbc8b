package com.lorvotor.controls;

/**
 * Gradient from the centre outwards. The centre and radii are relative to the painted bounds (0
 * to 1) unless isAbsolute is set, in which case they are in pixels. useCustomDirection marks a
 * brush whose centre was set on purpose and must not be moved.
 */
class RadialGradientBrush extends Brush
{
	public double centerX = 0.5;
	public double centerY = 0.5;
	public double radiusX = 0.5;
	public double radiusY = 0.5;
	public boolean isAbsolute;
	public boolean useCustomDirection;
	public GradientStop[] gradientStops;

	public RadialGradientBrush()
	{
		isRadialGradient = true;
	}

	/**
	 * Copies the fields; the stops array is shared.
	 */
	public RadialGradientBrush clone()
	{
		RadialGradientBrush b = new RadialGradientBrush();
		b.centerX = centerX;
		b.centerY = centerY;
		b.radiusX = radiusX;
		b.radiusY = radiusY;
		b.isAbsolute = isAbsolute;
		b.useCustomDirection = useCustomDirection;
		b.gradientStops = gradientStops;
		if (getColor() != null)
			b.setColor(getColor());
		return b;
	}
}
