package com.lorvotor.controls;

/**
 * How the title of an axis looks and where it stands. An axis registers with the settings it is
 * given, and lays out its title again when they change.
 */
class TitleSettings extends AxisTextSettingsBase
{
	private AxisTitlePosition _position = AxisTitlePosition.AUTO;

	@Override
	void refreshAxis(AxisImplementation axis)
	{
		axis.getView().onTitleChange();
		axis.renderAxis(false);
	}

	public AxisTitlePosition getPosition()
	{
		return _position;
	}

	public AxisTitlePosition setPosition(AxisTitlePosition value)
	{
		_position = value;
		this.changed();
		return value;
	}
}
