package com.lorvotor.controls;

/**
 * An element with a size, a name, a data context, a style and a position on its canvas. Width
 * and height are NaN until set; the actual size is written by whoever measures or renders it.
 */
class FrameworkElement extends UIElement
{
	private double _width = Double.NaN;
	public double setWidth(double value)
	{
		return _width = value;
	}
	public double getWidth()
	{
		return _width;
	}

	private double _height = Double.NaN;
	public double setHeight(double value)
	{
		return _height = value;
	}
	public double getHeight()
	{
		return _height;
	}

	private double _actualWidth;
	public double setActualWidth(double value)
	{
		return _actualWidth = value;
	}
	public double getActualWidth()
	{
		return _actualWidth;
	}

	private double _actualHeight;
	public double setActualHeight(double value)
	{
		return _actualHeight = value;
	}
	public double getActualHeight()
	{
		return _actualHeight;
	}

	private String _name;
	public String setName(String value)
	{
		return _name = value;
	}
	public String getName()
	{
		return _name;
	}

	private Object _dataContext;
	public Object setDataContext(Object value)
	{
		return _dataContext = value;
	}
	public Object getDataContext()
	{
		return _dataContext;
	}

	private Style _style;
	public Style setStyle(Style value)
	{
		return _style = value;
	}
	public Style getStyle()
	{
		return _style;
	}

	private double _canvasLeft;
	public double setCanvasLeft(double value)
	{
		return _canvasLeft = value;
	}
	public double getCanvasLeft()
	{
		return _canvasLeft;
	}

	private double _canvasTop;
	public double setCanvasTop(double value)
	{
		return _canvasTop = value;
	}
	public double getCanvasTop()
	{
		return _canvasTop;
	}

	private int _canvasZIndex;
	public int setCanvasZIndex(int value)
	{
		return _canvasZIndex = value;
	}
	public int getCanvasZIndex()
	{
		return _canvasZIndex;
	}

	public void setBinding(DependencyProperty property, Binding binding)
	{
		binding.attach(this, property);
	}

	/**
	 * Hook for subclasses that finish their setup once a template is applied.
	 */
	public void onApplyTemplate()
	{
	}
}
