/*
 * Holds per-frame inputs as plain fields with no checks and no derived state. Each setter stores
 * its argument and returns it, so a set call can sit inside an expression, and each getter hands
 * back what was last stored. Until set, references read as null, the int fields as 0, the
 * resolution as 0.0 and the flags as false.
 */
package com.lorvotor.controls;

/**
 * What CategoryFramePreparerBase works from while it prepares one frame: the scalers, the target
 * frame, the visible bucket range and the rects.
 */
class PreparationParams
{
	/**
	 * The category scaler is typed apart from the y scaler, which is a plain IScaler, and from the
	 * sorting scaler; any of them may stay null.
	 */
	private ICategoryScaler _scaler;
	public ICategoryScaler setScaler(ICategoryScaler value)
	{
		_scaler = value;
		return value;
	}

	public ICategoryScaler getScaler()
	{
		return _scaler;
	}

	private IScaler _yScaler;
	public IScaler setYScaler(IScaler value)
	{
		_yScaler = value;
		return value;
	}

	public IScaler getYScaler()
	{
		return _yScaler;
	}

	private ISortingAxis _sortingScaler;
	public ISortingAxis setSortingScaler(ISortingAxis value)
	{
		_sortingScaler = value;
		return value;
	}

	public ISortingAxis getSortingScaler()
	{
		return _sortingScaler;
	}

	private CategoryFrame _frame;
	public CategoryFrame setFrame(CategoryFrame value)
	{
		_frame = value;
		return value;
	}

	public CategoryFrame getFrame()
	{
		return _frame;
	}

	/**
	 * Nothing here checks that the first bucket is not past the last or that the bucket size is
	 * positive; whoever fills this object must keep those ranges consistent.
	 */
	private int _firstBucket;
	public int setFirstBucket(int value)
	{
		_firstBucket = value;
		return value;
	}

	public int getFirstBucket()
	{
		return _firstBucket;
	}

	private int _lastBucket;
	public int setLastBucket(int value)
	{
		_lastBucket = value;
		return value;
	}

	public int getLastBucket()
	{
		return _lastBucket;
	}

	private int _bucketSize;
	public int setBucketSize(int value)
	{
		_bucketSize = value;
		return value;
	}

	public int getBucketSize()
	{
		return _bucketSize;
	}

	private double _resolution;
	public double setResolution(double value)
	{
		_resolution = value;
		return value;
	}

	public double getResolution()
	{
		return _resolution;
	}

	private Rect _windowRect;
	public Rect setWindowRect(Rect value)
	{
		_windowRect = value;
		return value;
	}

	public Rect getWindowRect()
	{
		return _windowRect;
	}

	private Rect _viewportRect;
	public Rect setViewportRect(Rect value)
	{
		_viewportRect = value;
		return value;
	}

	public Rect getViewportRect()
	{
		return _viewportRect;
	}

	/**
	 * Kept apart from the viewport rect; no relation between the two is enforced here.
	 */
	private Rect _effectiveViewportRect;
	public Rect setEffectiveViewportRect(Rect value)
	{
		_effectiveViewportRect = value;
		return value;
	}

	public Rect getEffectiveViewportRect()
	{
		return _effectiveViewportRect;
	}

	private boolean _isFragment;
	public boolean setIsFragment(boolean value)
	{
		_isFragment = value;
		return value;
	}

	public boolean getIsFragment()
	{
		return _isFragment;
	}

	private boolean _useHighMarkerFidelity;
	public boolean setUseHighMarkerFidelity(boolean value)
	{
		_useHighMarkerFidelity = value;
		return value;
	}

	public boolean getUseHighMarkerFidelity()
	{
		return _useHighMarkerFidelity;
	}
}
