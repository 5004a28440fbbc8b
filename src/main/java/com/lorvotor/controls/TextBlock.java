package com.lorvotor.controls;

/**
 * A line of text drawn with the Fill brush in the font of the rendering context.
 */
class TextBlock extends FrameworkElement
{
	private String _text = "";
	public String setText(String value)
	{
		return _text = value;
	}
	public String getText()
	{
		return _text;
	}

	private Brush _fill;
	public Brush setFill(Brush value)
	{
		return _fill = value;
	}
	public Brush getFill()
	{
		return _fill;
	}
}
