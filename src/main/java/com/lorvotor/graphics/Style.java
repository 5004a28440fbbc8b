package com.lorvotor.graphics;

/**
 * Public shape style: the fill and outline brushes applied over a shape's own.
 */
public class Style
{
	private Brush fill;
	private Brush stroke;

	public Brush getFill()
	{
		return fill;
	}

	public void setFill(Brush value)
	{
		fill = value;
	}

	public Brush getStroke()
	{
		return stroke;
	}

	public void setStroke(Brush value)
	{
		stroke = value;
	}
}
