package com.lorvotor.controls;

/**
 * What an axis view hands back to its axis: the paths of the axis line, the major and minor
 * grid lines and the strips.
 */
class AxisComponentsFromView
{
	private Path _axisLines;
	private Path _majorLines;
	private Path _minorLines;
	private Path _strips;

	public Path setAxisLines(Path value)
	{
		_axisLines = value;
		return value;
	}

	public Path getAxisLines()
	{
		return _axisLines;
	}

	public Path setMajorLines(Path value)
	{
		_majorLines = value;
		return value;
	}

	public Path getMajorLines()
	{
		return _majorLines;
	}

	public Path setMinorLines(Path value)
	{
		_minorLines = value;
		return value;
	}

	public Path getMinorLines()
	{
		return _minorLines;
	}

	public Path setStrips(Path value)
	{
		_strips = value;
		return value;
	}

	public Path getStrips()
	{
		return _strips;
	}
}
