/*
 * Computes the pixel extent of one bucket of a 100% stacked column fragment. For each point in the
 * bucket it takes the stacked start and end as percentages of that point's total stack height,
 * finds their overall minimum and maximum, and maps both through the fragment's Y axis.
 */
package com.lorvotor.controls;

class Stacked100ColumnBucketCalculator extends StackedColumnBucketCalculator
{
    public Stacked100ColumnBucketCalculator(CategorySeriesView view)
    {
        super(view);
    }
    
    public float[] getBucket(int idx)
    {
        return super.getBucket(idx);
    }
    
    /**
     * Returns {x, upper, lower}. The x value is read from the frame's bucket row at fragmentIndex
     * - firstBucket. If the series is not a column fragment or has no logical series link, all
     * three values stay NaN.
     */
    public float[] getBucket(AnchoredCategorySeriesImplementation series, int fragmentIndex, int pointIndex, Rect fragmentWindowRect, Rect fragmentViewport, CategoryFrame render2DFrame)
    {
        StackedSeriesBaseImplementation css = Caster.dynamicCast(getView().getCategoryModel(), StackedSeriesBaseImplementation.class);
        
        float[] up = new float[] { Float.NaN, Float.NaN, Float.NaN };
            
        ColumnFragmentImplementation csc = Caster.dynamicCast(series, ColumnFragmentImplementation.class);
        if (csc != null && csc.getLogicalSeriesLink() != null)
        {
            Rect vFull = css.getEffectiveViewport(getView());
            
            double val = series.getValueColumn().getItem(pointIndex).doubleValue();
            
            double maxUnscaled = Double.NEGATIVE_INFINITY;
            double minUnscaled = Double.POSITIVE_INFINITY;            
            // Indices are capped by the shorter of the stack's low and high arrays, and a null
            // array counts as length zero, so both arrays can be read at every index the loop
            // visits.
            int maxIndex = Math.min(css.getLows() != null ? css.getLows().length : 0, 
                          css.getHighs() != null ? css.getHighs().length : 0);
            
            // Bucket pointIndex covers bucketSize consecutive points. For example, bucketSize 4
            // and pointIndex 2 give 8..11, and with maxIndex 10 the end is clamped to 9. If start
            // passes end, the loop does not run and both bounds stay NaN.
            int start = (pointIndex * bucketSize);
            int end = Math.min(start + bucketSize - 1, maxIndex-1);
            
            double maxScaled = Double.NaN;
            double minScaled = Double.NaN;
            for (int i = start; i <= end; i++)
            {
                val = series.getValueColumn().getItem(i).doubleValue();
                
                // total height of the stack at this point, used to express values as percentages
                double delta = (Math.abs(css.getLows()[i]) + css.getHighs()[i]);
            
                // A negative value stacks down from the link's low value, and any other value
                // stacks up from its high value. For example, lows[i] -20 and highs[i] 80 give
                // delta 100, so val 30 on a link high of 40 spans 40% to 70%.
                if (val < 0)
                {
                    minUnscaled = Math.min(minUnscaled, (csc.getLogicalSeriesLink().getLowValues().inner[i] + val) / delta * 100);
                    maxUnscaled = Math.max(maxUnscaled, (csc.getLogicalSeriesLink().getLowValues().inner[i]) / delta * 100);
                }
                else
                {
                    minUnscaled = Math.min(minUnscaled, (csc.getLogicalSeriesLink().getHighValues().inner[i]) / delta * 100);
                    maxUnscaled = Math.max(maxUnscaled, (csc.getLogicalSeriesLink().getHighValues().inner[i] + val) / delta * 100);
                }
                
                // The first point seeds both bounds, and later points widen them with the running
                // extremes, skipping NaN.
                if (!Double.isNaN(minScaled))
                {
                    if (!Double.isNaN(minUnscaled))
                    {
                        minScaled = Math.min(minScaled, minUnscaled);
                        maxScaled = Math.max(maxScaled, minUnscaled);                
                    }
                    
                    if (!Double.isNaN(maxUnscaled))
                    {
                        minScaled = Math.min(minScaled, maxUnscaled);
                        maxScaled = Math.max(maxScaled, maxUnscaled);                
                    }
                }
                else
                {
                    maxScaled = maxUnscaled;
                    minScaled = minUnscaled;
                }
            }
            
            // The scaler combines the fragment's own window and viewport with the full effective
            // viewport of the stacked series.
            ScalerParamsImplementation scaler = new ScalerParamsImplementation(fragmentWindowRect, fragmentViewport, csc.getFragmentYAxis().getIsInverted(), vFull);
            
            up = new float[] { 
                render2DFrame.buckets.inner[fragmentIndex - firstBucket][0], // x
                (float)csc.getFragmentYAxis().getScaledValue(maxScaled, scaler), // upper
                (float)csc.getFragmentYAxis().getScaledValue(minScaled, scaler)    // lower
            };
        }
    
        return up;
    }
}
