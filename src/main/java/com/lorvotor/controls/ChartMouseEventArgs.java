package com.lorvotor.controls;

/**
 * Raised by a viewer for a pointer moving over, entering or leaving a series: the series and the
 * data item under the pointer.
 */
class ChartMouseEventArgs extends EventArgs
{
	private SeriesImplementation _series;
	private Object _item;

	public ChartMouseEventArgs(SeriesViewerImplementation seriesViewer, SeriesImplementation series, Object item, MouseEventArgs originalEvent)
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
