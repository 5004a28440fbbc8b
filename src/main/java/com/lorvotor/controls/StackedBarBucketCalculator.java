/*
 * Splits a stacked bar series into buckets along the Y axis and computes each bucket's horizontal
 * extent. calculateBuckets must run first, because it sets bucketSize, firstBucket and lastBucket
 * from the visible Y range. getBucket then uses bucketSize to choose the points it folds together
 * and firstBucket to find the frame's bucket row. Values are plain stacked amounts mapped through
 * the X axis.
 */
package com.lorvotor.controls;

class StackedBarBucketCalculator extends StackedBucketCalculator
{
    public StackedBarBucketCalculator(CategorySeriesView view)
    {
        super(view);
    }
    
    public void calculateBuckets(double scale)
    {   
        Rect windowRect = getView().getWindowRect();
        Rect viewport = getView().getViewport();
        
        StackedBarSeriesImplementation css = Caster.dynamicCast(getView().getCategoryModel(), StackedBarSeriesImplementation.class);
        IFastItemsSource source = getView().getCategoryModel().getFastItemsSource();
        // If the window or viewport is empty, there is no Y axis, or there are no items,
        // bucketSize becomes 0 and firstBucket and lastBucket keep their earlier values.
        if (windowRect.getIsEmpty() || viewport.getIsEmpty() ||
            css.getYAxis() == null || source == null || source.getCount() == 0)
        {
            bucketSize = 0;
        }
        else
        {
            Rect vFull = css.getEffectiveViewport(getView());
            
            ScalerParamsImplementation scaler = new ScalerParamsImplementation(windowRect, viewport, css.getYAxis().getIsInverted(), vFull);
            
            Rect vClip = css.getContentViewport(getView());
            
            // The unscaled Y values at the clip's edges are floored and ceiled to whole indices.
            // When the axis is not inverted, the edges are swapped so the top edge gives max and
            // the bottom edge gives min.
            double min = Math.floor(css.getYAxis().getUnscaledValue(vClip._top, scaler, CategoryMode.MODE0));
            double max = Math.ceil(css.getYAxis().getUnscaledValue(vClip._bottom, scaler, CategoryMode.MODE0));
            
            if (!css.getYAxis().getIsInverted())
            {
                max = Math.ceil( css.getYAxis().getUnscaledValue(vClip._top, scaler, CategoryMode.MODE0));
                min = Math.floor( css.getYAxis().getUnscaledValue(vClip._bottom, scaler, CategoryMode.MODE0));
            }
            
            // Points per bucket equal the visible index count times scale, divided by the clip
            // height, with a minimum of 1. For example, min 0, max 99, scale 1 and height 50 give
            // floor(100 / 50) = 2.
            bucketSize = (int)Math.max(1, Math.floor((max - min + 1) * scale  / vClip._height));
            
            // Buckets start one before the bucket that holds min, clamped at 0. With the numbers
            // above, firstBucket is 0 and lastBucket is ceil(99 / 2) = 50.
            firstBucket = (int)Math.max(0, Math.floor(min / bucketSize) - 1);
            lastBucket = (int)Math.ceil(max / bucketSize);
        }
    }
    
    public float[] getBucket(int idx)
    {
        return super.getBucket(idx);
    }
    
    /**
     * Returns {x, upper, lower}, with x taken from the frame's row at fragmentIndex - firstBucket.
     * All three are NaN when the series is not a bar fragment or has no logical series link.
     */
    public float[] getBucket(AnchoredCategorySeriesImplementation series, int fragmentIndex, int pointIndex, Rect fragmentWindowRect, Rect fragmentViewport, CategoryFrame render2DFrame)
    {
        float[] up = new float[] { Float.NaN, Float.NaN, Float.NaN };
            
        BarFragmentImplementation csbf = Caster.dynamicCast(series, BarFragmentImplementation.class);
        if (csbf != null && csbf.getLogicalSeriesLink() != null)
        {
            StackedBarSeriesImplementation css = Caster.dynamicCast(getView().getCategoryModel(), StackedBarSeriesImplementation.class);
            double val = series.getValueColumn().getItem(pointIndex).doubleValue();
            
            double maxUnscaled = Double.NEGATIVE_INFINITY;
            double minUnscaled = Double.POSITIVE_INFINITY;
            
            Rect vFull = css.getEffectiveViewport(getView());
            
            int maxIndex = Math.min(css.getLows() != null ? css.getLows().length : 0, 
                          css.getHighs() != null ? css.getHighs().length : 0);
            
            // The range is clamped to the last index held by both the lows and highs arrays. An
            // empty range leaves both bounds NaN.
            int start = (pointIndex * bucketSize);
            int end = Math.min(start + bucketSize - 1, maxIndex-1);
            
            double maxScaled = Double.NaN;
            double minScaled = Double.NaN;
            for (int i = start; i <= end; i++)
            {
                val = series.getValueColumn().getItem(i).doubleValue();
                
                // Negative values extend below the link's low value, and others above its high
                // value. For example, a high of 40 with val 25 spans 40 to 65.
                if (val < 0)
                {
                    minUnscaled = Math.min(minUnscaled, csbf.getLogicalSeriesLink().getLowValues().inner[i] + val);
                    maxUnscaled = Math.max(maxUnscaled, csbf.getLogicalSeriesLink().getLowValues().inner[i]);
                }
                else
                {
                    minUnscaled = Math.min(minUnscaled, csbf.getLogicalSeriesLink().getHighValues().inner[i]);
                    maxUnscaled = Math.max(maxUnscaled, csbf.getLogicalSeriesLink().getHighValues().inner[i] + val);
                }
                
                // The first point seeds the bounds, and later points widen them, skipping NaN.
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
            
            // X is the value axis here, so its inversion flag configures the scaler and both
            // bounds become horizontal pixel positions.
            ScalerParamsImplementation scaler = new ScalerParamsImplementation(fragmentWindowRect, fragmentViewport, css.getXAxis().getIsInverted(), vFull);
            
            up = new float[] { 
                render2DFrame.buckets.inner[fragmentIndex - firstBucket][0], // x
                (float)css.getXAxis().getScaledValue(maxScaled, scaler), // upper
                (float)css.getXAxis().getScaledValue(minScaled, scaler)    // lower
            };
        }
    
        return up;
    }
}
