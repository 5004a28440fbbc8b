/*
 * Reduces a run of consecutive items to one band sample for the Bollinger Bands overlay.
 * getBucketizerBucket maps a bucket number to an item range and averages the overlay model's
 * average and deviation columns over the items where both values are numbers. It returns the
 * range's X midpoint followed by the lower, middle and upper band values, or four NaNs when no
 * item qualifies.
 */
package com.lorvotor.controls;

class BollingerBandsBucketCalculator extends FinancialBucketCalculator
{
	public BollingerBandsBucketCalculator(FinancialSeriesView owner)
	{
		super(owner);
		// The owner must be a BollingerBandsOverlayView, because any other view type fails this
		// cast.
		this.setBollingerView((BollingerBandsOverlayView)owner);
	}

	private BollingerBandsOverlayView _bollingerView;

	protected BollingerBandsOverlayView setBollingerView(BollingerBandsOverlayView value)
	{
		_bollingerView = value;
		return value;
	}

	protected BollingerBandsOverlayView getBollingerView()
	{
		return _bollingerView;
	}

	@Override
	public float[] getBucketizerBucket(int bucket)
	{
		float[] values = null;

		// Get item indices range for the bucket.
		int startItemIndex = bucket * this.getBucketSize();
		// Example: with bucket size 3, bucket 2 covers items 6 to 8, clipped to 7 when only 8
		// items exist. A bucket past the end leaves start above end, which yields NaNs.
		int endItemIndex = Math.min(startItemIndex + this.getBucketSize() - 1, this.getView().getFinancialModel().getFastItemsSource().getCount() - 1);

		if (startItemIndex <= endItemIndex)
		{
			double multiplier = this.getBollingerView().getBollingerBandsOverlayModel().getMultiplier();
			double sumAverage = 0;
			int avgCount = 0;
			double sumDeviation = 0;
			for (int i = startItemIndex; i <= endItemIndex; i++)
			{
				if (!Double.isNaN(this.getBollingerView().getBollingerBandsOverlayModel().averageColumn.inner[i])
					&& !Double.isNaN(this.getBollingerView().getBollingerBandsOverlayModel().deviationColumn.inner[i]))
				{
					sumAverage += this.getBollingerView().getBollingerBandsOverlayModel().averageColumn.inner[i];
					sumDeviation += this.getBollingerView().getBollingerBandsOverlayModel().deviationColumn.inner[i];
					avgCount++;
				}
			}
			if (avgCount > 0)
			{
				double avgAverage = sumAverage / avgCount;
				values = new float[4];
				// The midpoint is in item units, e.g. (6+7)*0.5 = 6.5. Example: average 10,
				// deviation 1.5 and multiplier 2 give bands 7, 10 and 13.
				values[0] = (float)((startItemIndex + endItemIndex) * 0.5);
				double avgDeviation = sumDeviation / avgCount;
				values[1] = (float)(avgAverage - avgDeviation * multiplier);
				values[2] = (float)avgAverage;
				values[3] = (float)(avgAverage + avgDeviation * multiplier);
			}
		}

		if (values == null)
		{
			values = new float[] { Float.NaN, Float.NaN, Float.NaN, Float.NaN };
		}

		return values;
	}
}
