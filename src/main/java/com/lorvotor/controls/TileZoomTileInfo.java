package com.lorvotor.controls;

/**
 * Which tile: its column and row in the tile grid and the zoom level of that grid.
 */
class TileZoomTileInfo
{
	private int _xPosition;
	public int setXPosition(int value)
	{
		return _xPosition = value;
	}
	public int getXPosition()
	{
		return _xPosition;
	}

	private int _yPosition;
	public int setYPosition(int value)
	{
		return _yPosition = value;
	}
	public int getYPosition()
	{
		return _yPosition;
	}

	private int _zoomLevel;
	public int setZoomLevel(int value)
	{
		return _zoomLevel = value;
	}
	public int getZoomLevel()
	{
		return _zoomLevel;
	}
}
