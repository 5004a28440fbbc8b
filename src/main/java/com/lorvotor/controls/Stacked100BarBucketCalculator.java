/*
 * Builds a bucket for one fragment of a 100% stacked bar series. For each item in the bucket it
 * expresses the fragment's extent as a percentage of the stack's total magnitude, then scales the
 * overall range along the series' x axis. Fragments without a logical series link get a bucket of
 * three NaN values.
 */
package com.lorvotor.controls;

class Stacked100BarBucketCalculator extends StackedBarBucketCalculator {
	public Stacked100BarBucketCalculator(CategorySeriesView view) {
		super(view);
	}

	/**
	 * Simply delegates to the stacked calculator.
	 */
	public float[] getBucket(int index) {
		return super.getBucket(index);
	}

	public float[] getBucket(AnchoredCategorySeriesImplementation series, int actualIndex, int rawIndex, Rect windowRect, Rect viewport, CategoryFrame frame) {
		StackedBarSeriesImplementation series100 = Caster.dynamicCast(getView().getCategoryModel(), StackedBarSeriesImplementation.class);
		float[] outItem = new float[] { Float.NaN, Float.NaN, Float.NaN };

		BarFragmentImplementation fragment = Caster.dynamicCast(series, BarFragmentImplementation.class);
		if (fragment != null && fragment.getLogicalSeriesLink() != null) {
			series.getValueColumn().getItem(rawIndex).doubleValue();
			double maxValueTop = Double.NEGATIVE_INFINITY;
			double maxValueBottom = Double.NaN;
			double minValueTop = Double.POSITIVE_INFINITY;
			double minValueBottom = Double.NaN;

			Rect effectiveViewport = series100.getEffectiveViewport(getView());

			// Items are limited to the shorter of the lows and highs arrays, or to none if either
			// array is missing.
			int maxExclusive = Math.min(series100.getLows() != null ? series100.getLows().length : 0, series100.getHighs() != null ? series100.getHighs().length : 0);

			// get ranges
			rawIndex = rawIndex * bucketSize;
			// Bucket 3 with size 4 covers items 12 to 15, clipped to the last item with totals.
			int rawIndexFrom = rawIndex;
			int rawIndexTo = Math.min(rawIndex + bucketSize - 1, maxExclusive - 1);

			for (int i = rawIndexFrom; i <= rawIndexTo; i++) {
				double value = series.getValueColumn().getItem(i);
				// The total magnitude of the stack at i; a low of -20 and a high of 80 give 100.
				double lowHigh = Math.abs(series100.getLows()[i]) + series100.getHighs()[i];
				double topValueTop, bottomValueTop;
				// A negative value extends down from low. With low -20, value -10 and total 100,
				// the fragment spans -30% to -20%.
				if (value < 0) {
					double low = fragment.getLogicalSeriesLink().getLowValues().inner[i];
					{
						topValueTop = (low + value) / lowHigh * 100;
					}

					minValueTop = Math.min(minValueTop, topValueTop);

					{
						bottomValueTop = low / lowHigh * 100;
					}

					maxValueTop = Math.max(maxValueTop, bottomValueTop);
				}
				else {
					// A positive value extends up from high. With high 50, value 30 and total 100,
					// the fragment spans 50% to 80%.
					double high = fragment.getLogicalSeriesLink().getHighValues().inner[i];
					{
						topValueTop = high / lowHigh * 100;
					}

					minValueTop = Math.min(minValueTop, topValueTop);

					{
						bottomValueTop = (high + value) / lowHigh * 100;
					}

					maxValueTop = Math.max(maxValueTop, bottomValueTop);
				}

				// The first item sets the range, and each later item widens it.
				if (!Double.isNaN(minValueBottom)) {
					if (!Double.isNaN(minValueTop)) {
						minValueBottom = Math.min(minValueBottom, minValueTop);
						maxValueBottom = Math.max(maxValueBottom, minValueTop);
					}

					if (!Double.isNaN(maxValueTop)) {
						minValueBottom = Math.min(minValueBottom, maxValueTop);
						maxValueBottom = Math.max(maxValueBottom, maxValueTop);
					}
				}
				else {
					maxValueBottom = maxValueTop;
					minValueBottom = minValueTop;
				}
			}

			ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(windowRect, viewport, series100.getXAxis().getIsInverted(), effectiveViewport);

			{
				// x is read from the frame bucket at actualIndex - firstBucket, so the frame must
				// already hold it. The second entry is the scaled maximum and the third is the
				// scaled minimum.
				outItem = new float[] { frame.buckets.inner[actualIndex - firstBucket][0], (float)series100.getXAxis().getScaledValue(maxValueBottom, scalerParams), (float)series100.getXAxis().getScaledValue(minValueBottom, scalerParams) };
			}

			return outItem;
		}
		else {
			return outItem;
		}
	}

}
