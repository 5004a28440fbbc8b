package com.lorvotor.controls;

/**
 * What an event about a series item carries: the viewer, the public series and the data item.
 */
abstract class SeriesItemEventBase
{
	private SeriesViewerBaseView _seriesViewer;
	private Series _series;
	private Object _item;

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
