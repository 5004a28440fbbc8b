package com.lorvotor.controls;

/**
 * A solid brush; the gradient subclasses set isGradient or isRadialGradient. The fill string and
 * the colour are kept in step: setFill parses the string, setColor writes the colour's string.
 * A new brush has neither.
 */
class Brush
{
	public boolean isGradient;
	public boolean isRadialGradient;
	private String _fill;
	private Color _color;

	public String setFill(String value)
	{
		_fill = value;
		_color = new Color();
		_color.setColorString(value);
		return value;
	}
	public String getFill()
	{
		return _fill;
	}

	public Color setColor(Color value)
	{
		_color = value;
		_fill = value.getColorString();
		return value;
	}
	public Color getColor()
	{
		return _color;
	}
}
