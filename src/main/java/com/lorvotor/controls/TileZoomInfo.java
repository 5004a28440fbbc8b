package com.lorvotor.controls;

/**
 * The zoom state tiles are placed from: the window in viewport pixels at the current
 * magnification (actual rect), the same window at the zoom level (zoom rect), the level, the size
 * of the full viewport at that level, and the viewport to window ratios.
 */
class TileZoomInfo
{
	private Rect _actualRect;
	public Rect setActualRect(Rect value)
	{
		return _actualRect = value;
	}
	public Rect getActualRect()
	{
		return _actualRect;
	}

	private Rect _zoomRect;
	public Rect setZoomRect(Rect value)
	{
		return _zoomRect = value;
	}

	private int _currentZoomLevel;
	public int setCurrentZoomLevel(int value)
	{
		return _currentZoomLevel = value;
	}
	public int getCurrentZoomLevel()
	{
		return _currentZoomLevel;
	}

	private double _zoomWidth;
	public double setZoomWidth(double value)
	{
		return _zoomWidth = value;
	}
	public double getZoomWidth()
	{
		return _zoomWidth;
	}

	private double _zoomHeight;
	public double setZoomHeight(double value)
	{
		return _zoomHeight = value;
	}
	public double getZoomHeight()
	{
		return _zoomHeight;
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
}
