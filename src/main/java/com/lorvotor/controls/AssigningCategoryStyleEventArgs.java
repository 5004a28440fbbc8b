package com.lorvotor.controls;

/**
 * Arguments of the AssigningCategoryStyle event: the range of items being drawn and the
 * appearance they start with, which a handler may change. The items are read only when asked
 * for.
 */
class AssigningCategoryStyleEventArgs extends EventArgs
{
	private int _startIndex;
	public int setStartIndex(int value)
	{
		_startIndex = value;
		return value;
	}
	public int getStartIndex()
	{
		return _startIndex;
	}

	private int _endIndex;
	public int setEndIndex(int value)
	{
		_endIndex = value;
		return value;
	}
	public int getEndIndex()
	{
		return _endIndex;
	}

	private GetCategoryItemsHandler _getItems;
	public GetCategoryItemsHandler setGetItems(GetCategoryItemsHandler value)
	{
		_getItems = value;
		return value;
	}

	private Brush _fill;
	public Brush setFill(Brush value)
	{
		_fill = value;
		return value;
	}
	public Brush getFill()
	{
		return _fill;
	}

	private Brush _stroke;
	public Brush setStroke(Brush value)
	{
		_stroke = value;
		return value;
	}
	public Brush getStroke()
	{
		return _stroke;
	}

	private double _strokeThickness;
	public double setStrokeThickness(double value)
	{
		_strokeThickness = value;
		return value;
	}
	public double getStrokeThickness()
	{
		return _strokeThickness;
	}

	private DoubleCollection _strokeDashArray;
	public DoubleCollection setStrokeDashArray(DoubleCollection value)
	{
		_strokeDashArray = value;
		return value;
	}
	public DoubleCollection getStrokeDashArray()
	{
		return _strokeDashArray;
	}

	private double _opacity;
	public double setOpacity(double value)
	{
		_opacity = value;
		return value;
	}
	public double getOpacity()
	{
		return _opacity;
	}

	private double _radiusX;
	public double setRadiusX(double value)
	{
		_radiusX = value;
		return value;
	}
	public double getRadiusX()
	{
		return _radiusX;
	}

	private double _radiusY;
	public double setRadiusY(double value)
	{
		_radiusY = value;
		return value;
	}
	public double getRadiusY()
	{
		return _radiusY;
	}

	/**
	 * True when the items drawn are a negative shape (for example a falling waterfall column),
	 * which starts with the negative brush.
	 */
	private boolean _isNegativeShape;
	public boolean setIsNegativeShape(boolean value)
	{
		_isNegativeShape = value;
		return value;
	}

	private HighlightingInfoImplementation _highlightingInfo;
	public HighlightingInfoImplementation setHighlightingInfo(HighlightingInfoImplementation value)
	{
		_highlightingInfo = value;
		return value;
	}

	/**
	 * A handler that draws its own highlight sets this, and the default highlight is left out.
	 */
	private boolean _highlightingHandled;
	public boolean setHighlightingHandled(boolean value)
	{
		_highlightingHandled = value;
		return value;
	}
	public boolean getHighlightingHandled()
	{
		return _highlightingHandled;
	}

	private boolean _isThumbnail;
	public boolean setIsThumbnail(boolean value)
	{
		_isThumbnail = value;
		return value;
	}
}
