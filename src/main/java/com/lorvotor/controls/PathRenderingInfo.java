package com.lorvotor.controls;

/**
 * How the lines of an axis path are drawn; with alignToPixels set, line positions are snapped to
 * whole pixels for the stroke thickness.
 */
class PathRenderingInfo
{
	private Brush _stroke;
	public Brush setStroke(Brush value)
	{
		return _stroke = value;
	}

	private double _strokeThickness;
	public double setStrokeThickness(double value)
	{
		return _strokeThickness = value;
	}
	public double getStrokeThickness()
	{
		return _strokeThickness;
	}

	private DoubleCollection _dashArray;
	public DoubleCollection setDashArray(DoubleCollection value)
	{
		return _dashArray = value;
	}

	private boolean _alignToPixels;
	public boolean setAlignToPixels(boolean value)
	{
		return _alignToPixels = value;
	}
	public boolean getAlignToPixels()
	{
		return _alignToPixels;
	}
}
