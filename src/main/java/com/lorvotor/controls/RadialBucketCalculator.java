package com.lorvotor.controls;

/**
 * Computes which item buckets of a radial series are visible and how many consecutive items each
 * bucket holds. Subclasses reduce a bucket to its values.
 */
abstract class RadialBucketCalculator implements IBucketizer
{
	private RadialBaseView _view;
	protected RadialBaseView getView()
	{
		return _view;
	}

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

	public RadialBucketCalculator(RadialBaseView view)
	{
		if (view == null)
		{
			throw new IllegalArgumentNullException("view");
		}
		_view = view;
		// -1 until a range is computed; a bucket size of 0 means no buckets.
		this.setFirstBucket(-1);
		this.setBucketSize(0);
	}

	/**
	 * Buckets cover the items between the smallest and largest angle in view. Each spans about
	 * resolution pixels of the circle's circumference at the current zoom, and at least one item.
	 * With the whole circle in view the last bucket is the item count, which wraps to the first.
	 */
	public void calculateBuckets(double resolution)
	{
		Rect windowRect = this.getView().getWindowRect();
		Rect viewport = this.getView().getViewport();
		CategoryAngleAxisImplementation angleAxis = this.getView().getRadialModel().getAngleAxis();
		if (windowRect.getIsEmpty() || viewport.getIsEmpty() || angleAxis == null || angleAxis.cachedItemsCount == 0)
		{
			this.setBucketSize(0);
			return;
		}

		double min = Math.floor(angleAxis.getMinimumViewable(viewport, windowRect));
		double max = Math.ceil(angleAxis.getMaximumViewable(viewport, windowRect));
		if (angleAxis.getIsInverted())
		{
			double swap = min;
			min = max;
			max = swap;
		}
		if (Double.isNaN(min) || Double.isNaN(max))
		{
			this.setBucketSize(0);
			return;
		}
		// A view across the start of the circle ends past the last item.
		if (max < min)
		{
			max += angleAxis.cachedItemsCount;
		}

		double circumference = Math.PI * Math.min(viewport.getWidth(), viewport.getHeight()) / windowRect.getWidth();
		this.setBucketSize((int)Math.max(1, Math.floor(angleAxis.cachedItemsCount * resolution / circumference)));
		this.setFirstBucket((int)Math.floor(min / this.getBucketSize()));
		this.setLastBucket((int)Math.ceil(max / this.getBucketSize()));
	}

	public void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution)
	{
		firstBucket.value = this.getFirstBucket();
		lastBucket.value = this.getLastBucket();
		bucketSize.value = this.getBucketSize();
		resolution.value = this.getView().getRadialModel().getResolution();
	}

	public abstract float[] getBucketizerBucket(int bucket);

	/**
	 * Radial series have no error bars.
	 */
	public float getBucketizerErrorBucket(int bucket, IFastItemColumn__1<Double> column)
	{
		return Float.NaN;
	}

	/**
	 * Buckets are read straight from the columns, so there is nothing to cache.
	 */
	public void cacheValues()
	{
	}

	public void unCacheValues()
	{
	}
}
