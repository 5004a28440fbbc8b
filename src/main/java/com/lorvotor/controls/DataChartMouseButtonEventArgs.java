package com.lorvotor.controls;

/**
 * Raised by a viewer for a pointer button going down or up on a series.
 */
class DataChartMouseButtonEventArgs extends ChartMouseEventArgs
{
	public DataChartMouseButtonEventArgs(SeriesViewerImplementation seriesViewer, SeriesImplementation series, Object item, MouseButtonEventArgs originalEvent)
	{
		super(seriesViewer, series, item, originalEvent);
	}
}
