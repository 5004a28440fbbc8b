/*
 * Reduces the cached low and high columns of a range category series to one bucket entry holding a
 * center index, a minimum and a maximum. cacheValues must run before getBucket, because getBucket
 * reads only the cached arrays and counts. unCacheValues drops the arrays but keeps the counts.
 */
package com.lorvotor.controls;

class RangeCategoryBucketCalculator extends CategoryBucketCalculator
{
	private RangeCategorySeriesView _rangeView;
	public RangeCategorySeriesView setRangeView(RangeCategorySeriesView value)
	{
		_rangeView = value;
		return value;
	}
	public RangeCategorySeriesView getRangeView()
	{
		return _rangeView;
	}

	public RangeCategoryBucketCalculator(RangeCategorySeriesView view)
	{
		super(view);
		this.setRangeView(view);
	}

	private double[] _lowValues = null;
	private double[] _highValues = null;
	private int _lowValuesCount;
	private int _highValuesCount;
	public float[] getBucket(int i)
	{
		double[] lowColumn = _lowValues;
		double[] highColumn = _highValues;
		int numLow = _lowValuesCount;
		int numHigh = _highValuesCount;

		// Only indices present in both columns are read, and a bucket starting past that point
		// returns all NaN because the loop never runs. Example: bucketSize 4, i 2 and 10 usable
		// values give indices 8 to 9 and a center of 8.5.
		int num = Math.min(numLow, numHigh);

		int firstBucketStartIndex = i * bucketSize;

		int firstBucketEndIndex = Math.min(firstBucketStartIndex + bucketSize - 1, num - 1);

		double min = Double.NaN;
		double max = Double.NaN;
		double y0, y1;
		double ur = 0, ul = 0;
		boolean isDirty = true;

		for (int j = firstBucketStartIndex; j <= firstBucketEndIndex; j += 1)
		{
			ur = lowColumn[j];
			ul = highColumn[j];
			// Any comparison with NaN is false, so if either value is NaN the pair is taken in
			// reverse order; the NaN checks below then skip the NaN value.
			y0 = ur < ul ? ur : ul;
			y1 = ur < ul ? ul : ur;

			if (!isDirty)
			{
				if (!Double.isNaN(y0))
				{
					min = min < y0 ? min : y0;
					max = max > y0 ? max : y0;
				}
				if (!Double.isNaN(y1))
				{
					min = min < y1 ? min : y1;
					max = max > y1 ? max : y1;
				}
				continue;
			}

			// Until both bounds are known, y0 only extends an existing max and y1 only an existing min.
			if (!Double.isNaN(y0))
			{
				min = Double.isNaN(min) ? y0 : Math.min(min, y0);
				if (!Double.isNaN(max))
				{
					max = Math.max(max, y0);
				}
			}
			if (!Double.isNaN(y1))
			{
				max = Double.isNaN(max) ? y1 : Math.max(max, y1);
				if (!Double.isNaN(min))
				{
					min = Math.min(min, y1);
				}
			}

			// Once both min and max are known, the bucket stays clean, because later updates only
			// use non-NaN values.
			isDirty = Double.isNaN(min) || Double.isNaN(max);
		}
		if (isDirty)
		{
			return new float[] { Float.NaN, Float.NaN, Float.NaN };
		}
		else
		{
			return new float[] { (float)((firstBucketStartIndex + firstBucketEndIndex) * 0.5), (float)(min), (float)(max) };
		}
	}

	public void cacheValues()
	{
		_lowValuesCount = this.getRangeView().getRangeModel().getLowColumn().getCount();
		_highValuesCount = this.getRangeView().getRangeModel().getHighColumn().getCount();
		_lowValues = (double[])this.getRangeView().getRangeModel().getLowColumn().asArray();
		_highValues = (double[])this.getRangeView().getRangeModel().getHighColumn().asArray();
	}

	public void unCacheValues()
	{
		_lowValues = null;
		_highValues = null;
	}
}
