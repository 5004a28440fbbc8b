/*
 * Plain appearance fields for drawn elements, with no change notification. Fill, stroke and dash
 * array start as null, thickness as 1 and the dash cap as FLAT. Each setter returns the stored
 * value.
 */
package com.lorvotor.controls;

/**
 * Base of the drawn elements: fill and stroke brushes, stroke thickness and dashes.
 */
abstract class Shape extends FrameworkElement
{
	private Brush _fill;
	public Brush setFill(Brush value)
	{
		return _fill = value;
	}
	public Brush getFill()
	{
		return _fill;
	}

	private Brush _stroke;
	public Brush setStroke(Brush value)
	{
		return _stroke = value;
	}
	public Brush getStroke()
	{
		return _stroke;
	}

	/**
	 * Defaults to 1, so a stroke whose thickness was never set is still drawn one unit wide.
	 */
	private double _strokeThickness = 1.0;
	public double setStrokeThickness(double value)
	{
		return _strokeThickness = value;
	}
	public double getStrokeThickness()
	{
		return _strokeThickness;
	}

	private DoubleCollection _strokeDashArray;
	public DoubleCollection setStrokeDashArray(DoubleCollection value)
	{
		return _strokeDashArray = value;
	}
	public DoubleCollection getStrokeDashArray()
	{
		return _strokeDashArray;
	}

	// The value of a LineCapType.
	private int _strokeDashCap = LineCapType.FLAT.getValue();
	public int setStrokeDashCap(int value)
	{
		return _strokeDashCap = value;
	}
	public int getStrokeDashCap()
	{
		return _strokeDashCap;
	}
}
