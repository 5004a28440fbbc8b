package com.lorvotor.controls;

/**
 * Draws its children as one shape; the fill rule (EVEN_ODD unless set) decides where they
 * overlap.
 */
class GeometryGroup extends Geometry
{
	private GeometryCollection _children = new GeometryCollection();
	private FillRule _fillRule = FillRule.EVEN_ODD;

	public GeometryCollection getChildren()
	{
		return _children;
	}

	public FillRule setFillRule(FillRule value)
	{
		_fillRule = value;
		return value;
	}
	public FillRule getFillRule()
	{
		return _fillRule;
	}
}
