package com.lorvotor.controls;

/**
 * Asks the view to clear everything drawn in one area.
 */
class ClearMessage extends RenderingMessage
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
}
