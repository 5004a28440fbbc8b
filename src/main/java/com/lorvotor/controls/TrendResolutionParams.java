/*
 * Plain holder whose setters store a value and return it, so an assignment can be chained; the
 * ints start at 0, the doubles at 0.0 and both rectangles at null until set.
 */
package com.lorvotor.controls;

/**
 * The visible bucket range, bucket size, pixel offset, resolution, viewport and window that a
 * trend line is prepared for.
 */
class TrendResolutionParams
{
	private int _bucketSize;
	public int setBucketSize(int value)
	{
		this._bucketSize = value;
		return value;
	}
	public int getBucketSize()
	{
		return this._bucketSize;
	}

	private int _firstBucket;
	public int setFirstBucket(int value)
	{
		this._firstBucket = value;
		return value;
	}
	public int getFirstBucket()
	{
		return this._firstBucket;
	}

	private int _lastBucket;
	public int setLastBucket(int value)
	{
		this._lastBucket = value;
		return value;
	}
	public int getLastBucket()
	{
		return this._lastBucket;
	}

	private double _offset;
	public double setOffset(double value)
	{
		this._offset = value;
		return value;
	}
	public double getOffset()
	{
		return this._offset;
	}

	/**
	 * The trend line manager passes this to Flattener.flatten as its tolerance, so trend points
	 * closer to the line than this are dropped.
	 */
	private double _resolution;
	public double setResolution(double value)
	{
		this._resolution = value;
		return value;
	}
	public double getResolution()
	{
		return this._resolution;
	}

	private Rect _viewport;
	public Rect setViewport(Rect value)
	{
		this._viewport = value;
		return value;
	}
	public Rect getViewport()
	{
		return this._viewport;
	}

	private Rect _window;
	public Rect setWindow(Rect value)
	{
		this._window = value;
		return value;
	}
	public Rect getWindow()
	{
		return this._window;
	}
}
