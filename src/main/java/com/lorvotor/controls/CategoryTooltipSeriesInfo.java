package com.lorvotor.controls;

/**
 * What a category tooltip shows for one category: where it points and, per series, the data
 * context and tooltip object.
 */
class CategoryTooltipSeriesInfo
{
	private Point _position;
	public Point setPosition(Point value)
	{
		return _position = value;
	}
	public Point getPosition()
	{
		return _position;
	}

	private List__1<DataContext> _dataContexts;
	public List__1<DataContext> setDataContexts(List__1<DataContext> value)
	{
		return _dataContexts = value;
	}
	public List__1<DataContext> getDataContexts()
	{
		return _dataContexts;
	}

	private List__1<Object> _tooltipObjects;
	public List__1<Object> setTooltipObjects(List__1<Object> value)
	{
		return _tooltipObjects = value;
	}
	public List__1<Object> getTooltipObjects()
	{
		return _tooltipObjects;
	}
}
