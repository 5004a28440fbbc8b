/*
 * Builds one summary per bucket of financial items: its centre position, the first open, the
 * highest high, the lowest low and the last close.
 */
package com.lorvotor.controls;

class FinancialPriceBucketCalculator extends FinancialBucketCalculator
{
    public FinancialPriceBucketCalculator(FinancialSeriesView view)
    {
        super(view);
    }

    public float[] getBucketizerBucket(int index)
    {
        // The last bucket is cut off at the data end. With bucket size 3 and 7 items, index 2
        // gives start 6 and end 6. Index 3 gives start 9 and end 6, so it returns five NaNs.
        int start = this.getBucketSize() * index;
        int end = Math.min(start + this.getBucketSize() - 1, this.getView().getFinancialModel().getFastItemsSource().getCount() - 1);

        if (start > end || start < 0 || end < 0)
        {
            return new float[] 
			{
    			Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN
			};
        }

        double open = this.getView().getFinancialModel().getOpenColumn().getItem(start).doubleValue();
        double maxHigh = Double.NEGATIVE_INFINITY;
        double minLow = Double.POSITIVE_INFINITY;
        double close = this.getView().getFinancialModel().getCloseColumn().getItem(end).doubleValue();

        for (int i = start; i <= end; i++)
        {
            maxHigh = Math.max(maxHigh, this.getView().getFinancialModel().getHighColumn().getItem(i).doubleValue());
            minLow =  Math.min(minLow, this.getView().getFinancialModel().getLowColumn().getItem(i).doubleValue());
        }

        // The high is raised to the close and the low lowered to the open, so the bar contains
        // both.
        minLow = Math.min(open, minLow);
        return new float[]
        {
            (float)(0.5 * (start + end)),
            (float)open,
            (float)Math.max(close, maxHigh),
            (float)minLow,
            (float)close
        };
    }
}
