package com.lorvotor.controls;

/**
 * Raised by a viewer while crosshairs are visible: the series under the crosshair and its data
 * item at the crosshair point.
 */
class ChartCursorEventArgs extends EventArgs
{
	private SeriesImplementation _series;
	private Object _item;

	public ChartCursorEventArgs(SeriesViewerImplementation seriesViewer, SeriesImplementation series, Object item)
	{
		_series = series;
		_item = item;
	}

	public SeriesImplementation getSeries()
	{
		return _series;
	}

	public Object getItem()
	{
		return _item;
	}
}
