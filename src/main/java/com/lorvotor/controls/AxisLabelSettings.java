package com.lorvotor.controls;

/**
 * How the labels of an axis look and where they stand. An axis registers with the settings it
 * is given, and redraws its labels when they change.
 */
class AxisLabelSettings extends AxisTextSettingsBase
{
	private AxisLabelsLocation _location = AxisLabelsLocation.OUTSIDE_BOTTOM;
	private AxisLabelsLocation _actualLocation = AxisLabelsLocation.OUTSIDE_BOTTOM;
	private boolean _showFirstLabel = true;
	private double _extent = Double.NaN;
	private boolean _hasUserAngle;

	@Override
	void refreshAxis(AxisImplementation axis)
	{
		axis.getView().changeLabelSettings(axis.getCurrentLabelSettings());
	}

	@Override
	public double setAngle(double value)
	{
		_hasUserAngle = true;
		return super.setAngle(value);
	}

	/**
	 * True once an angle has been set, even 0.
	 */
	boolean hasUserAngle()
	{
		return _hasUserAngle;
	}

	public AxisLabelsLocation getLocation()
	{
		return _location;
	}

	public AxisLabelsLocation setLocation(AxisLabelsLocation value)
	{
		_location = value;
		_actualLocation = value;
		this.changed();
		return value;
	}

	/**
	 * The location in use; it follows the location, and the chart sets it when it arranges the
	 * label panels.
	 */
	AxisLabelsLocation getActualLocation()
	{
		return _actualLocation;
	}

	AxisLabelsLocation setActualLocation(AxisLabelsLocation value)
	{
		_actualLocation = value;
		return value;
	}

	public boolean getShowFirstLabel()
	{
		return _showFirstLabel;
	}

	public boolean setShowFirstLabel(boolean value)
	{
		_showFirstLabel = value;
		this.changed();
		return value;
	}

	public double getExtent()
	{
		return _extent;
	}

	public double setExtent(double value)
	{
		_extent = value;
		this.changed();
		return value;
	}

	/**
	 * True when an extent has been set (it is NaN until then).
	 */
	boolean hasUserExtent()
	{
		return !Double.isNaN(_extent);
	}
}
