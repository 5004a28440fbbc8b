package com.lorvotor.controls;

/**
 * Works out the major and minor tick values of an axis for its visible range. initialize keeps
 * the visible range; subclasses then set the interval, the minor count and the first and last
 * major index, and build the value arrays from them.
 */
abstract class TickmarkValues extends DependencyObject
{
	private double _visibleMinimum = Double.NaN;
	private double _visibleMaximum = Double.NaN;
	private double _interval = Double.NaN;
	private int _minorCount;
	private double _minorInterval = Double.NaN;
	private int _firstIndex;
	private int _lastIndex;

	public void initialize(TickmarkValuesInitializationParameters parameters)
	{
		_visibleMinimum = parameters.getVisibleMinimum();
		_visibleMaximum = parameters.getVisibleMaximum();
	}

	public abstract double[] majorValuesArray();

	public abstract double[] minorValuesArray();

	public double getVisibleMaximum()
	{
		return _visibleMaximum;
	}

	public double getInterval()
	{
		return _interval;
	}

	protected double setInterval(double value)
	{
		return _interval = value;
	}

	public int getMinorCount()
	{
		return _minorCount;
	}

	protected int setMinorCount(int value)
	{
		return _minorCount = value;
	}

	/**
	 * The minor interval the user asked for; NaN or 0 when none.
	 */
	public double getMinorInterval()
	{
		return _minorInterval;
	}

	protected double setMinorInterval(double value)
	{
		return _minorInterval = value;
	}

	/**
	 * The distance between minor ticks: the user's minor interval when it is positive, otherwise
	 * the interval split into the minor count. NaN when there are no minor ticks.
	 */
	public double getActualMinorInterval()
	{
		if (_minorInterval > 0)
		{
			return _minorInterval;
		}
		if (_minorCount > 0)
		{
			return _interval / _minorCount;
		}
		return Double.NaN;
	}

	public int getFirstIndex()
	{
		return _firstIndex;
	}

	protected int setFirstIndex(int value)
	{
		return _firstIndex = value;
	}

	public int getLastIndex()
	{
		return _lastIndex;
	}

	protected int setLastIndex(int value)
	{
		return _lastIndex = value;
	}
}
