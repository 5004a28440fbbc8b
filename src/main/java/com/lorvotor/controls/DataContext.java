package com.lorvotor.controls;

/**
 * What a legend item, marker or tooltip shows: the series and data item with their brushes,
 * outline, thickness and label.
 */
class DataContext
{
	private Control _series;
	public Control setSeries(Control value)
	{
		return _series = value;
	}
	public Control getSeries()
	{
		return _series;
	}

	private Object _item;
	public Object setItem(Object value)
	{
		return _item = value;
	}
	public Object getItem()
	{
		return _item;
	}

	private Brush _itemBrush;
	public Brush setItemBrush(Brush value)
	{
		return _itemBrush = value;
	}
	public Brush getItemBrush()
	{
		return _itemBrush;
	}

	private Brush _actualItemBrush;
	public Brush setActualItemBrush(Brush value)
	{
		return _actualItemBrush = value;
	}
	public Brush getActualItemBrush()
	{
		return _actualItemBrush;
	}

	private Brush _outline;
	public Brush setOutline(Brush value)
	{
		return _outline = value;
	}
	public Brush getOutline()
	{
		return _outline;
	}

	private double _thickness;
	public double setThickness(double value)
	{
		return _thickness = value;
	}
	public double getThickness()
	{
		return _thickness;
	}

	private Object _itemLabel;
	public Object setItemLabel(Object value)
	{
		return _itemLabel = value;
	}
	public Object getItemLabel()
	{
		return _itemLabel;
	}

	/**
	 * The public wrapper of this context that custom content (tooltips, legend items) receives.
	 */
	public Object toExternalContext()
	{
		return new ChartDataContext(this);
	}
}
