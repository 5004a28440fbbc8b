package com.lorvotor.controls;

/**
 * Passed to an OnSeriesCursorMoveListener: the viewer, the public series under the crosshair and
 * the data item at the crosshair.
 */
public class ChartCursorEvent
{
	private SeriesViewerBaseView _seriesViewer;
	private Series _series;
	private Object _item;

	public SeriesViewerBaseView getSeriesViewer()
	{
		return _seriesViewer;
	}

	public void setSeriesViewer(SeriesViewerBaseView value)
	{
		_seriesViewer = value;
	}

	public Series getSeries()
	{
		return _series;
	}

	public void setSeries(Series value)
	{
		_series = value;
	}

	public Object getItem()
	{
		return _item;
	}

	public void setItem(Object value)
	{
		_item = value;
	}
}
