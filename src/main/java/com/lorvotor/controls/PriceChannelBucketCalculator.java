package com.lorvotor.controls;

/**
 * Reduces each bucket of items to [midpoint index, lowest channel bottom, highest channel top].
 */
class PriceChannelBucketCalculator extends FinancialBucketCalculator
{
	private PriceChannelOverlayView _priceChannelView;

	public PriceChannelBucketCalculator(PriceChannelOverlayView view)
	{
		super(view);
		_priceChannelView = view;
	}

	/**
	 * Unknown values are skipped; a bucket without any known value is all NaN.
	 */
	@Override
	public float[] getBucketizerBucket(int bucket)
	{
		PriceChannelOverlayImplementation model = _priceChannelView.getPriceChannelOverlayModel();
		int start = bucket * this.getBucketSize();
		int end = Math.min(start + this.getBucketSize() - 1, Math.min(model.channelTopColumn.getCount(), model.channelBottomColumn.getCount()) - 1);
		double low = Double.NaN;
		double high = Double.NaN;
		for (int i = start; i <= end; i++)
		{
			double bottom = model.channelBottomColumn.inner[i];
			double top = model.channelTopColumn.inner[i];
			if (!Double.isNaN(bottom))
			{
				low = Double.isNaN(low) ? bottom : Math.min(low, bottom);
			}
			if (!Double.isNaN(top))
			{
				high = Double.isNaN(high) ? top : Math.max(high, top);
			}
		}
		if (start > end || Double.isNaN(low) || Double.isNaN(high))
		{
			return new float[] { Float.NaN, Float.NaN, Float.NaN };
		}
		return new float[] { (float)((start + end) * 0.5), (float)low, (float)high };
	}
}
