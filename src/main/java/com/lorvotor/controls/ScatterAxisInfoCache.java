/*
 * Holds the numeric X and Y axis implementations of a scatter series, one inversion flag per axis,
 * and the fast items source, as plain fields. Nothing here links the flags to the axes, so whoever
 * fills the cache sets them together.
 */
package com.lorvotor.controls;

/**
 * The axes of a scatter series, their inversion and the items, kept together for one render
 * pass.
 */
class ScatterAxisInfoCache
{
	private NumericXAxisImplementation _xAxis;
	private NumericYAxisImplementation _yAxis;
	private boolean _xAxisIsInverted;
	private boolean _yAxisIsInverted;
	private IFastItemsSource _fastItemsSource;

	public NumericXAxisImplementation getXAxis()
	{
		return _xAxis;
	}

	public NumericXAxisImplementation setXAxis(NumericXAxisImplementation value)
	{
		_xAxis = value;
		return value;
	}

	public NumericYAxisImplementation getYAxis()
	{
		return _yAxis;
	}

	public NumericYAxisImplementation setYAxis(NumericYAxisImplementation value)
	{
		_yAxis = value;
		return value;
	}

	public boolean getXAxisIsInverted()
	{
		return _xAxisIsInverted;
	}

	/**
	 * Like every setter here, stores the value and returns it, so a caller can assign and use it
	 * in one expression.
	 */
	public boolean setXAxisIsInverted(boolean value)
	{
		_xAxisIsInverted = value;
		return value;
	}

	public boolean getYAxisIsInverted()
	{
		return _yAxisIsInverted;
	}

	public boolean setYAxisIsInverted(boolean value)
	{
		_yAxisIsInverted = value;
		return value;
	}

	public IFastItemsSource getFastItemsSource()
	{
		return _fastItemsSource;
	}

	public IFastItemsSource setFastItemsSource(IFastItemsSource value)
	{
		_fastItemsSource = value;
		return value;
	}
}
