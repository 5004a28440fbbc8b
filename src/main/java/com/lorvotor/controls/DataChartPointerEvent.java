package com.lorvotor.controls;

/**
 * Passed to the pointer move, enter and leave listeners: the viewer, the public series under the
 * pointer and the data item there.
 */
public class DataChartPointerEvent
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
