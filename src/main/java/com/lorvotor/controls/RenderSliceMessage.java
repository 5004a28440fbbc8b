package com.lorvotor.controls;

/**
 * Asks the view to draw one slice in an area.
 */
class RenderSliceMessage extends RenderingMessage
{
	private String _areaID;
	public String setAreaID(String value)
	{
		return this._areaID = value;
	}

	private SliceAppearance _slice;
	public SliceAppearance setSlice(SliceAppearance value)
	{
		return this._slice = value;
	}
	public SliceAppearance getSlice()
	{
		return this._slice;
	}

	// Outline thickness of the slice; the controller sets it as a field.
	public double outlineThickness;
}
