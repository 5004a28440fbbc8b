package com.lorvotor.controls;

/**
 * Asks the view to size an area; SettingWidth says that Width is to be applied.
 */
class SetAreaSizeMessage extends RenderingMessage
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

	private boolean _settingWidth;
	public boolean setSettingWidth(boolean value)
	{
		return this._settingWidth = value;
	}

	private double _width;
	public double setWidth(double value)
	{
		return this._width = value;
	}
	public double getWidth()
	{
		return this._width;
	}
}
