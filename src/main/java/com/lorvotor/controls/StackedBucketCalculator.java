/*
 * Summarises stacked data per bucket from the series' low and high arrays as a [centre index,
 * minimum, maximum] triple. A fragment overload is also provided, and here it returns null.
 */
package com.lorvotor.controls;

class StackedBucketCalculator extends CategoryBucketCalculator
{
	public StackedBucketCalculator(CategorySeriesView view)
	{
		super(view);
	}

	public float[] getBucket(int offset)
	{
		StackedSeriesBaseImplementation seriesImpl = Caster.dynamicCast(this.getView().getCategoryModel(), StackedSeriesBaseImplementation.class);
		int len1 = seriesImpl.getLows() != null ? seriesImpl.getLows().length : 0;
		int len2 = seriesImpl.getHighs() != null ? seriesImpl.getHighs().length : 0;
		int len = Math.min(len1, len2);
		// For example, bucketSize 3, offset 2 and 7 items give indices 6..6 with centre 6.
		int start = bucketSize * offset;
		start = Math.min(start, len - 1);
		int end = Math.min(bucketSize + start - 1, len - 1);
		double min = Double.NaN;
		double max = Double.NaN;
		for (int i = start; i <= end; i++)
		{
			double low = Math.min(seriesImpl.getLows()[i], seriesImpl.getHighs()[i]);
			double high = Math.max(seriesImpl.getLows()[i], seriesImpl.getHighs()[i]);

			// The first item seeds min and max. Later NaN values are ignored.
			if (!Double.isNaN(min))
			{
				if (!Double.isNaN(low))
				{
					min = Math.min(min, low);
					max = Math.max(max, low);
				}
				if (!Double.isNaN(high))
				{
					min = Math.min(min, high);
					max = Math.max(max, high);
				}

			}
			else
			{
				min = low;
				max = high;
			}

		}
		if (Double.isNaN(min) || Double.isNaN(max))
		{
			// A bucket that is all NaN yields a NaN triple, which renderFragment skips.
			return new float[] {Float.NaN, Float.NaN, Float.NaN};
		}
		return new float[] {(float)((start + end) * 0.5d), (float)min, (float)max};
	}

	public float[] getBucket(AnchoredCategorySeriesImplementation fragment, int counter, int offset, Rect windowRect, Rect viewport, CategoryFrame frame)
	{
		return null;
	}
}
