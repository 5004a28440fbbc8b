/*
 * Reduces runs of consecutive values in an anchored category series to buckets of mid index, low
 * and high. It reads from an array that cacheValues must fill before getBucket is called and that
 * unCacheValues releases.
 */
package com.lorvotor.controls;

class AnchoredCategoryBucketCalculator extends CategoryBucketCalculator
{
	private double[] _values;
	private int _count;
	private AnchoredCategorySeriesView _anchoredView;

	public AnchoredCategoryBucketCalculator(AnchoredCategorySeriesView view)
	{
		super(view);
		this.setAnchoredView(view);
	}

	private AnchoredCategorySeriesView setAnchoredView(AnchoredCategorySeriesView value)
	{
		this._anchoredView = value;
		return value;
	}

	protected AnchoredCategorySeriesView getAnchoredView()
	{
		return this._anchoredView;
	}

	public float[] getBucket(int bucketIndex)
	{
		double yVal;
		int start, end, i;
		double[] yvals = this._values;
		int count = this._count;
		double midBucket;
		int si, ei;
		boolean initialized = false;

		// With bucketSize 4 and 10 values, bucket 2 spans indexes 8 to min(11, 9) = 9, so its
		// midpoint is 8.5; indexes past the end are clamped to the last value.
		si = bucketIndex * this.bucketSize;
		si = Math.min(si, count - 1);

		ei = si + this.bucketSize - 1;
		ei = Math.min(ei, count - 1);
		double closestOuter = Double.NaN,
				closestInner = Double.NaN;

		for (i = si; i <= ei; i++)
		{
			yVal = yvals[i];
			if (!initialized)
			{
				if (Double.isNaN(yVal))
					continue;

				initialized = true;
				closestOuter = yVal;
				closestInner = closestOuter;
				continue;
			}
			else if (Double.isNaN(yVal))
				continue;
			// NaN entries are skipped above, so closestOuter keeps the minimum and closestInner
			// the maximum of the bucket.
			if (!(closestOuter < yVal))
				closestOuter = yVal;
			if (!(closestInner > yVal))
				closestInner = yVal;
		}

		start = si;
		end = ei;

		// A bucket holding only NaN values still reports its midpoint, with NaN for both bounds.
		if (!initialized)
		{
			midBucket = (start + end) * 0.5;

			float[] v =
			{
				(float)midBucket,
				Float.NaN, Float.NaN
			};

			return v;
		}
		else
		{
			midBucket = (start + end) * 0.5;

			float[] v =
			{
				(float)midBucket,
				(float)closestOuter,
				(float)closestInner
			};

			return v;
		}
	}

	public void cacheValues()
	{
		this._count = this.getAnchoredView().getAnchoredModel().getValueColumn().getCount();
		this._values = (double[])this.getAnchoredView().getAnchoredModel().getValueColumn().asArray();
	}

	public void unCacheValues()
	{
		this._values = null;
	}
}
