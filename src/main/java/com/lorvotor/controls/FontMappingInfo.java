package com.lorvotor.controls;

/**
 * What the smart axis labels measured for one font size: the font height and the tallest label
 * with its height.
 */
class FontMappingInfo
{
	private double _fontHeight;
	public double setFontHeight(double value)
	{
		return _fontHeight = value;
	}
	public double getFontHeight()
	{
		return _fontHeight;
	}

	private String _tallestLabel;
	public String setTallestLabel(String value)
	{
		return _tallestLabel = value;
	}

	private double _tallestLabelHeight;
	public double setTallestLabelHeight(double value)
	{
		return _tallestLabelHeight = value;
	}
	public double getTallestLabelHeight()
	{
		return _tallestLabelHeight;
	}
}
