package com.lorvotor.controls;

/**
 * What one render pass of a series needs: the series, whether the change may animate and whether
 * frame preparation is skipped (the current frame is drawn as is). The viewport and window rects
 * are those the series validated for the pass.
 */
class SeriesRenderingArguments
{
	private SeriesImplementation _series;
	private boolean _animate;
	private boolean _skipPrepare;

	public SeriesRenderingArguments(SeriesImplementation series, Rect viewport, Rect window, boolean animate, boolean skipPrepare)
	{
		_series = series;
		_animate = animate;
		_skipPrepare = skipPrepare;
	}

	public SeriesImplementation getSeries()
	{
		return _series;
	}

	public boolean getAnimate()
	{
		return _animate;
	}

	public boolean getSkipPrepare()
	{
		return _skipPrepare;
	}
}
