/*
 * Builds the aggregated buckets of a stacked spline fragment when several items share a bucket.
 * Each bucket is the centre position of its item range plus the lowest and highest stacked value
 * in that range. Stacking follows the fragment's own value functions: the linked base is added,
 * and a 100% parent gives percent of the parent total.
 */
package com.lorvotor.controls;

class SplineFragmentBucketCalculator extends AnchoredCategoryBucketCalculator {
    public SplineFragmentBucketCalculator(AnchoredCategorySeriesView owner) {
        super(owner);
    }

    @Override
    public float[] getBucket(int bucketIndex) {
        // Both ends are clamped to the last item: a bucketSize of 4, bucketIndex 2 and 10 items
        // give start 8, end 9 and centre 8.5. With a bucketSize of 0, end is start - 1, the loop
        // is skipped, and a NaN bucket is returned.
        int start = Math.min(this.bucketSize * bucketIndex, getAnchoredView().getAnchoredModel().getValueColumn().getCount() - 1);
        int end = Math.min(start + bucketSize - 1, getAnchoredView().getAnchoredModel().getValueColumn().getCount() - 1);
        // The owning model must be a spline fragment with a parent series and a logical link,
        // because both are dereferenced without checks.
        SplineFragmentBaseImplementation splineFragment = Caster.dynamicCast(this.getAnchoredView().getAnchoredModel(), SplineFragmentBaseImplementation.class);
        StackedSeriesBaseImplementation seriesImplementation = splineFragment.getParentSeries();
        double low = Double.NaN;
        double high = Double.NaN;
        for (int i = start; i <= end; i++) {
            double value = getAnchoredView().getAnchoredModel().getValueColumn().getItem(i);
            double total = Math.abs(seriesImplementation.getLows()[i]) + seriesImplementation.getHighs()[i];
            if (Double.isNaN(value) || Double.isInfinite(value)) value = 0;
            double lowTemp;
            double hiVal;

            if (Caster.dynamicCast(seriesImplementation, IStacked100Series.class) != null) {
                lowTemp = value < 0 ? splineFragment.getLogicalSeriesLink().getLowValues().inner[i] : splineFragment.getLogicalSeriesLink().getHighValues().inner[i];
                hiVal = value;
                value = total != 0 ? ((lowTemp + hiVal) / total) * 100 : 0;
            } else {
                lowTemp = value < 0 ? splineFragment.getLogicalSeriesLink().getLowValues().inner[i] : splineFragment.getLogicalSeriesLink().getHighValues().inner[i];
                hiVal = value;
                value = lowTemp + hiVal;
            }   

            // The first value seeds both bounds, and later values only widen them.
            if (Double.isNaN(low)) {
                low = value;
                high = low;
            } else {
                if (!Double.isNaN(value)) {
                    low = Math.min(low, value);
                    high = Math.max(high, value);
                }
            }
        }

        if (!Double.isNaN(low)) {
            return new float[] { (float)((start + end) * 0.5), (float)low, (float)high };
        } else {
            return new float[] { (float)((start + end) * 0.5), Float.NaN , Float.NaN };
        }
    }
}
