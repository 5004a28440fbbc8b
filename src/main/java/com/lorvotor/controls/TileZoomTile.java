package com.lorvotor.controls;

/**
 * A tile image: which tile it is, its unique ID, the content the view rendered for it, and where
 * it is drawn relative to the viewport, in pixels.
 */
class TileZoomTile
{
	private TileZoomTileInfo _info;
	public TileZoomTileInfo setInfo(TileZoomTileInfo value)
	{
		return _info = value;
	}
	public TileZoomTileInfo getInfo()
	{
		return _info;
	}

	private int _iD;
	public int setID(int value)
	{
		return _iD = value;
	}
	public int getID()
	{
		return _iD;
	}

	private Object _content;
	public Object setContent(Object value)
	{
		return _content = value;
	}
	public Object getContent()
	{
		return _content;
	}

	private double _xPosition;
	public double setXPosition(double value)
	{
		return _xPosition = value;
	}
	public double getXPosition()
	{
		return _xPosition;
	}

	private double _yPosition;
	public double setYPosition(double value)
	{
		return _yPosition = value;
	}
	public double getYPosition()
	{
		return _yPosition;
	}

	private double _width;
	public double setWidth(double value)
	{
		return _width = value;
	}
	public double getWidth()
	{
		return _width;
	}

	private double _height;
	public double setHeight(double value)
	{
		return _height = value;
	}
	public double getHeight()
	{
		return _height;
	}
}
