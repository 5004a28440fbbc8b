package com.lorvotor.controls;

/**
 * Range change of one axis of a chart, as the chart passes it on: the chart, the axis, and the
 * old and new actual minimum and maximum.
 */
class ChartAxisRangeChangedEventArgs extends AxisRangeChangedEventArgs
{
	private final SeriesViewerImplementation _chart;
	private final AxisImplementation _axis;

	public ChartAxisRangeChangedEventArgs(SeriesViewerImplementation chart, AxisImplementation axis, double oldMinimumValue, double minimumValue, double oldMaximumValue, double maximumValue)
	{
		super(oldMinimumValue, minimumValue, oldMaximumValue, maximumValue);
		_chart = chart;
		_axis = axis;
	}
}
