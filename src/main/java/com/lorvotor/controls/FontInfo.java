/*
 * Holds one font's settings as plain fields whose setters return the value they assign. FontUtil
 * builds a typeface and a paint size from these fields. copyFontInfo lets a caller edit a copy
 * instead of a font that others share.
 */
package com.lorvotor.controls;

/**
 * A font: family, size in pixels (NaN when not set), weight, style and stretch names, and the
 * android.graphics.Typeface chosen for it, if any (held untyped).
 */
class FontInfo
{
	private String _fontFamily;
	public String setFontFamily(String value)
	{
		return _fontFamily = value;
	}
	public String getFontFamily()
	{
		return _fontFamily;
	}

	private double _fontSize = Double.NaN;
	public double setFontSize(double value)
	{
		return _fontSize = value;
	}
	public double getFontSize()
	{
		return _fontSize;
	}

	private String _fontWeight;
	public String setFontWeight(String value)
	{
		return _fontWeight = value;
	}
	public String getFontWeight()
	{
		return _fontWeight;
	}

	private String _fontStyle;
	public String setFontStyle(String value)
	{
		return _fontStyle = value;
	}
	public String getFontStyle()
	{
		return _fontStyle;
	}

	/**
	 * There is no setter, so only copyFontInfo writes this field, taking the value from the
	 * instance it copies.
	 */
	private String _fontStretch;
	public String getFontStretch()
	{
		return _fontStretch;
	}

	private Object _typeFace;
	public Object setTypeFace(Object value)
	{
		return _typeFace = value;
	}
	public Object getTypeFace()
	{
		return _typeFace;
	}

	/**
	 * Copies field by field. The typeface object is shared by reference, and a NaN size carries
	 * over, so FontUtil's fallback to the default size still applies to the copy.
	 */
	public FontInfo copyFontInfo()
	{
		FontInfo copy = new FontInfo();
		copy._fontFamily = _fontFamily;
		copy._fontSize = _fontSize;
		copy._fontWeight = _fontWeight;
		copy._fontStyle = _fontStyle;
		copy._fontStretch = _fontStretch;
		copy._typeFace = _typeFace;
		return copy;
	}
}
