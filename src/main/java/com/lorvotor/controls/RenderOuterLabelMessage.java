/*
 * Carries what the view needs to draw one outer slice label: area ID, label object, position,
 * label width and slice info, each stored by a setter that returns the value.
 */
package com.lorvotor.controls;

/**
 * Asks the view to draw the outer label of one slice in a label area.
 */
class RenderOuterLabelMessage extends RenderingMessage
{
	private String _areaID;
	public String setAreaID(String value)
	{
		return this._areaID = value;
	}
	public String getAreaID()
	{
		return this._areaID;
	}

	/**
	 * Kept as Object, so label content of any type passes through unchanged.
	 */
	private Object _label;
	public Object setLabel(Object value)
	{
		return this._label = value;
	}
	public Object getLabel()
	{
		return this._label;
	}

	private Point _position;
	public Point setPosition(Point value)
	{
		return this._position = value;
	}
	public Point getPosition()
	{
		return this._position;
	}

	private double _outerLabelWidth;
	public double setOuterLabelWidth(double value)
	{
		return this._outerLabelWidth = value;
	}

	private SliceInfo _sliceInfo;
	public SliceInfo setSliceInfo(SliceInfo value)
	{
		return this._sliceInfo = value;
	}
}
