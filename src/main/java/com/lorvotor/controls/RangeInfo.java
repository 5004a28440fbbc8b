package com.lorvotor.controls;

/**
 * One visible range of an axis with the resolution it is drawn at. The overrides, -1 when unset,
 * carry an interval and minor count shared by several ranges.
 */
class RangeInfo
{
	private double _visibleMinimum;
	public double setVisibleMinimum(double value)
	{
		_visibleMinimum = value;
		return value;
	}

	public double getVisibleMinimum()
	{
		return _visibleMinimum;
	}

	private double _visibleMaximum;
	public double setVisibleMaximum(double value)
	{
		_visibleMaximum = value;
		return value;
	}

	public double getVisibleMaximum()
	{
		return _visibleMaximum;
	}

	private double _resolution;
	public double setResolution(double value)
	{
		_resolution = value;
		return value;
	}

	public double getResolution()
	{
		return _resolution;
	}

	private double _intervalOverride = -1;
	public double setIntervalOverride(double value)
	{
		_intervalOverride = value;
		return value;
	}

	public double getIntervalOverride()
	{
		return _intervalOverride;
	}

	private int _minorCountOverride = -1;
	public int setMinorCountOverride(int value)
	{
		_minorCountOverride = value;
		return value;
	}

	public int getMinorCountOverride()
	{
		return _minorCountOverride;
	}
}
