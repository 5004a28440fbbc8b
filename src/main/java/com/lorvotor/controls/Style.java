package com.lorvotor.controls;

/**
 * Fill and stroke brushes that a renderer applies over a shape's own.
 */
class Style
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
}
