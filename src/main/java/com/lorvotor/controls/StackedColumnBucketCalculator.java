/*
 * Computes a column bucket's pixel extent for one fragment of a stacked column series. Negative
 * fragment values extend below the linked series' low values, and positive ones extend above its
 * high values. The result is [frame centre x, scaled max, scaled min], or NaN values when the
 * fragment is not a linked column fragment.
 */
package com.lorvotor.controls;

class StackedColumnBucketCalculator extends StackedBucketCalculator
{
	public StackedColumnBucketCalculator(CategorySeriesView view)
	{
		super(view);
	}

	@Override
	public float[] getBucket(int offset)
	{
		return super.getBucket(offset);
	}

	@Override
	public float[] getBucket(AnchoredCategorySeriesImplementation fragment, int counter, int offset, Rect windowRect, Rect viewport, CategoryFrame frame)
	{
		ColumnFragmentImplementation bFragment = Caster.dynamicCast(fragment, ColumnFragmentImplementation.class);
		if (bFragment != null && bFragment.getLogicalSeriesLink() != null)
		{
			StackedColumnSeriesImplementation seriesImpl = Caster.dynamicCast(this.getView().getCategoryModel(), StackedColumnSeriesImplementation.class);
			// The x centre is taken from the frame's already computed bucket, indexed relative to
			// firstBucket.
			float midX = frame.buckets.inner[counter - this.firstBucket][0];
			double value = fragment.getValueColumn().getItem(offset);
			double yMax = Double.NEGATIVE_INFINITY;
			double yMin = Double.POSITIVE_INFINITY;
			Rect actualFullViewport = seriesImpl.getEffectiveViewport(this.getView());
			int len1 = seriesImpl.getLows() != null ? seriesImpl.getLows().length : 0;
			int len2 = seriesImpl.getHighs() != null ? seriesImpl.getHighs().length : 0;
			int len = Math.min(len1, len2);
			int start = bucketSize * offset;
			int end = Math.min(bucketSize + start - 1, len - 1);
			double newMax, newMin, min = Double.NaN, max = Double.NaN; // newMin and newMax are the min and max for the current bucket
			for (int i = start; i <= end; i++)
			{
				double size = fragment.getValueColumn().getItem(i);
				// For example, low 10 with size -4 covers 6..10, and high 20 with size 5 covers
				// 20..25.
				if (size < 0)
				{
					yMin = Math.min(yMin, bFragment.getLogicalSeriesLink().getLowValues().inner[i] + size);
					yMax = Math.max(yMax, bFragment.getLogicalSeriesLink().getLowValues().inner[i]);
				}
				else
				{
					yMin = Math.min(yMin, bFragment.getLogicalSeriesLink().getHighValues().inner[i]);
					yMax = Math.max(yMax, bFragment.getLogicalSeriesLink().getHighValues().inner[i] + size);
				}
				// yMin and yMax accumulate over the whole bucket, so newMin and newMax are running
				// extents.
				newMin = yMin;
				newMax = yMax;

				if (!Double.isNaN(min))
				{
					if (!Double.isNaN(newMin))
					{
						min = Math.min(min, newMin);
						max = Math.max(max, newMin);
					}
					if (!Double.isNaN(newMax))
					{
						min = Math.min(min, newMax);
						max = Math.max(max, newMax);
					}

				}
				else
				{
					max = newMax;
					min = newMin;
				}


			}
			ScalerParamsImplementation yParams = new ScalerParamsImplementation(windowRect, viewport, seriesImpl.getYAxis().getIsInverted(), actualFullViewport);
			// The scaled max is placed before the scaled min.
			return new float[] {midX, (float)seriesImpl.getYAxis().getScaledValue(max, yParams), (float)seriesImpl.getYAxis().getScaledValue(min, yParams)};
		}
		return new float[] {Float.NaN, Float.NaN, Float.NaN};
	}
}
