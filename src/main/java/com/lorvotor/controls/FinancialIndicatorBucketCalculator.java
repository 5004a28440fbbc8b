/*
 * Turns an indicator column into buckets of consecutive indices for a financial indicator view.
 * Each bucket gives its centre index and the minimum and maximum of the values in it. The bucket
 * size comes from the base calculator's calculateBuckets.
 */
package com.lorvotor.controls;

class FinancialIndicatorBucketCalculator extends FinancialBucketCalculator
{

	
	public float[] getBucketizerBucket(int n)
	{
		// Example: n 3 with size 10 gives start 30 and end 39. A column of 35 values cuts end to
		// 34. A start past the column's end runs no loop and gives the NaN result.
		int start = n * this.getBucketSize();
		int end = Math.min(start + this.getBucketSize() - 1, this.getIndicatorView().getIndicatorModel().getIndicatorColumn().getCount() - 1);
		double min = Double.NaN;
		double max = Double.NaN;
		for (int index = start; index <= end; index++)
		{
			double v = this.getIndicatorView().getIndicatorModel().getIndicatorColumn().inner[index];
			// The first value seeds min and max even when it is NaN. A NaN seed is replaced by the
			// next value, so leading NaNs are skipped, while NaNs after a real seed are ignored.
			if (Double.isNaN(min) == false)
			{
				if (Double.isNaN(v) == false)
				{
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			}
			else
			{
				min = v;
				max = min;
			}
		}
		if (Double.isNaN(min) == false)
		{
			// x is the bucket's midpoint index, for example (30 + 34) * 0.5 = 32.
			float x = (float)((start + end) * 0.5);
			return new float[] {
				x, (float)min, (float)max
			};
		}
		// A bucket with no usable value returns three NaNs rather than null.
		return new float[] {
			Float.NaN,
			Float.NaN,
			Float.NaN
		};
	}
	
	private FinancialIndicatorView _indicatorView;
	
	protected FinancialIndicatorView setIndicatorView(FinancialIndicatorView value)
	{
		return this._indicatorView = value;
	}
	
	protected FinancialIndicatorView getIndicatorView()
	{
		return this._indicatorView;
	}

	public FinancialIndicatorBucketCalculator(FinancialSeriesView view)
	{	
		
			super(view);
	
			// The view must be a FinancialIndicatorView, or this cast throws a ClassCastException.
			this.setIndicatorView((FinancialIndicatorView)view);
		
	}
}
