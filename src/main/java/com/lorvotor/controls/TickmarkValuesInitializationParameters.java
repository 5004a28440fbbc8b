/*
 * Carries the inputs of one tick-mark computation to TickmarkValues, whose base initialize reads
 * only the visible minimum and maximum from it. Each setter stores its argument and returns that
 * same value, so a call can sit inside an assignment.
 */
package com.lorvotor.controls;

/**
 * What tick marks are worked out from: the visible and actual range, the resolution in pixels,
 * the user and override intervals and minor counts (-1 means no override), and for category axes
 * the category mode, group count, window, viewport, inversion and group centers.
 */
class TickmarkValuesInitializationParameters
{
	/**
	 * Defaults to 0, while the TickmarkValues field it feeds starts at NaN, so an unset minimum
	 * arrives there as 0.
	 */
	private double _visibleMinimum;
	private double _visibleMaximum;
	private double _actualMinimum;
	private double _actualMaximum;
	private double _resolution;
	private boolean _hasUserInterval;
	private double _userInterval;
	private double _minorInterval;
	/**
	 * Starts at -1 rather than 0, so an object whose override is never set reports no override
	 * instead of a zero interval.
	 */
	private double _intervalOverride = -1;
	private int _minorCountOverride = -1;
	/**
	 * Starts at MODE0, so getMode never returns null when the caller did not set a mode.
	 */
	private CategoryMode _mode = CategoryMode.MODE0;
	private int _mode2GroupCount;
	private Rect _window;
	private Rect _viewport;
	private boolean _isInverted;
	private GetUnscaledGroupCenterHandler _getUnscaledGroupCenter;

	public double getVisibleMinimum()
	{
		return _visibleMinimum;
	}

	/**
	 * For example, x = p.setVisibleMinimum(5) leaves both x and the field at 5.
	 */
	public double setVisibleMinimum(double value)
	{
		_visibleMinimum = value;
		return value;
	}

	public double getVisibleMaximum()
	{
		return _visibleMaximum;
	}

	public double setVisibleMaximum(double value)
	{
		_visibleMaximum = value;
		return value;
	}

	public double getActualMinimum()
	{
		return _actualMinimum;
	}

	public double setActualMinimum(double value)
	{
		_actualMinimum = value;
		return value;
	}

	public double setActualMaximum(double value)
	{
		_actualMaximum = value;
		return value;
	}

	public double getResolution()
	{
		return _resolution;
	}

	public double setResolution(double value)
	{
		_resolution = value;
		return value;
	}

	public boolean getHasUserInterval()
	{
		return _hasUserInterval;
	}

	public boolean setHasUserInterval(boolean value)
	{
		_hasUserInterval = value;
		return value;
	}

	public double getUserInterval()
	{
		return _userInterval;
	}

	public double setUserInterval(double value)
	{
		_userInterval = value;
		return value;
	}

	public double getMinorInterval()
	{
		return _minorInterval;
	}

	public double setMinorInterval(double value)
	{
		_minorInterval = value;
		return value;
	}

	public double getIntervalOverride()
	{
		return _intervalOverride;
	}

	/**
	 * The value is stored as given, with no range check; any negative number is kept, not only -1.
	 */
	public double setIntervalOverride(double value)
	{
		_intervalOverride = value;
		return value;
	}

	public int getMinorCountOverride()
	{
		return _minorCountOverride;
	}

	/**
	 * As with the interval override, the count is stored unchecked; 0 is kept as 0 and is not
	 * turned into -1.
	 */
	public int setMinorCountOverride(int value)
	{
		_minorCountOverride = value;
		return value;
	}

	public CategoryMode getMode()
	{
		return _mode;
	}

	public CategoryMode setMode(CategoryMode value)
	{
		_mode = value;
		return value;
	}

	public int setMode2GroupCount(int value)
	{
		_mode2GroupCount = value;
		return value;
	}

	public Rect setWindow(Rect value)
	{
		_window = value;
		return value;
	}

	public Rect setViewport(Rect value)
	{
		_viewport = value;
		return value;
	}

	public boolean setIsInverted(boolean value)
	{
		_isInverted = value;
		return value;
	}

	public GetUnscaledGroupCenterHandler setGetUnscaledGroupCenter(GetUnscaledGroupCenterHandler value)
	{
		_getUnscaledGroupCenter = value;
		return value;
	}
}
