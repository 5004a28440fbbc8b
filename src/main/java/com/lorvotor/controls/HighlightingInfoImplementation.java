package com.lorvotor.controls;

/**
 * One highlight of a series: the range of items from startIndex to endIndex (or one marker), its
 * phase and its progress from 0 (not shown) to 1 (fully shown).
 */
class HighlightingInfoImplementation
{
	private SeriesImplementation _series;
	public SeriesImplementation setSeries(SeriesImplementation value)
	{
		return _series = value;
	}
	public SeriesImplementation getSeries()
	{
		return _series;
	}

	private boolean _isMarker;
	public boolean setIsMarker(boolean value)
	{
		return _isMarker = value;
	}
	public boolean getIsMarker()
	{
		return _isMarker;
	}

	private int _startIndex;
	public int setStartIndex(int value)
	{
		return _startIndex = value;
	}
	public int getStartIndex()
	{
		return _startIndex;
	}

	private int _endIndex;
	public int setEndIndex(int value)
	{
		return _endIndex = value;
	}
	public int getEndIndex()
	{
		return _endIndex;
	}

	private double _progress;
	public double setProgress(double value)
	{
		return _progress = value;
	}
	public double getProgress()
	{
		return _progress;
	}

	private HighlightingState _state;
	public HighlightingState setState(HighlightingState value)
	{
		return _state = value;
	}
	public HighlightingState getState()
	{
		return _state;
	}
}
