/*
 * Draws one layer of a stacked spline chart by raising each item's value onto the stack base held
 * by the linked fragment series, using its low base for negative values and its high base
 * otherwise. For a 100% stacked parent, that sum becomes a percentage of the parent's absolute low
 * plus high at the item. prepareFrame checks the links and bucket size and fits spline
 * coefficients into the U column. It then either walks the visible buckets itself, interpolating
 * extra points in each gap between neighbours, or hands off to prepareDateTimeFrame when the
 * parent's x axis sorts its items. Both paths place markers through prepareMarker, sharing one
 * collision avoider per pass so that overlapping markers are dropped.
 */
package com.lorvotor.controls;

abstract class SplineFragmentBaseImplementation extends SplineSeriesBaseImplementation {

    /**
     * Fragment series whose low and high value arrays give the stack base under each item; the
     * value functions and the bucket calculator read it, and brush changes are copied to it.
     */
    private StackedFragmentSeriesImplementation _logicalSeriesLink;
    /**
     * Returns the value just assigned, so the call can be chained or used as an expression.
     */
    public StackedFragmentSeriesImplementation setLogicalSeriesLink(StackedFragmentSeriesImplementation type) {
        return this._logicalSeriesLink = type;
    }
    public StackedFragmentSeriesImplementation getLogicalSeriesLink() {
        return this._logicalSeriesLink;
    }

    /**
     * Stacked series that owns this fragment; it supplies the axes, the per-item lows and highs
     * used as 100% totals, and the views whose bucket ranges drive drawing. A null parent makes
     * validateSeries fail and prepareFrame draw nothing.
     */
    private StackedSeriesBaseImplementation _parentSeries = null;
    public StackedSeriesBaseImplementation setParentSeries(StackedSeriesBaseImplementation type) {
        return this._parentSeries = type;
    }
    public StackedSeriesBaseImplementation getParentSeries() {
        return this._parentSeries;
    }

    /**
     * With MODE0 prepareFrame uses no category offset, but it upgrades this to MODE1, half a
     * category, when the axis itself is not in MODE0.
     */
    @Override
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation horizAxis) {
        return CategoryMode.MODE0;
    }

    /**
     * Reads the point from bucket[0] and bucket[1]; bucket[2] is ignored. Returns true only when
     * the marker is placed, and callers advance their marker index only then. The marker at
     * markerIndex gets its data context bound to the item and records bucketIndex.
     */
    @Override
    public boolean prepareMarker(CategoryFrame frame, float[] bucket, CollisionAvoider markerCollisionAvoider, int itemIndex, int markerIndex, CategorySeriesView view, int bucketIndex) {
        double x = bucket[0];
        double low = bucket[1];
        
        // The box is 11 pixels square starting 5 before the point. The finite checks run before
        // tryAdd, so NaN or infinite points return false without reserving space in the avoider.
        Rect markerRect = new Rect(x - 5, low - 5, 11, 11);
        
        /* if we can add it */
        if (!Double.isNaN(x) && !Double.isNaN(low) && !Double.isInfinite(x) && !Double.isInfinite(low) && markerCollisionAvoider.tryAdd(markerRect)) {
            
            frame.markers.add(new Point(x, low));
            
            Marker marker = view.getMarkers().getItem(markerIndex);
            
            // connect marker data
            DataContext context = (DataContext)marker.getContent();
            
            // The marker content must be a DataContext, and itemIndex must lie inside the fast
            // items source; callers clamp it with Math.min.
            context.setItem(getFastItemsSource().getItem(itemIndex));
            
            marker.setMarkerBucket(bucketIndex);
        }
        else
        {
            return false;
        }
        
        return true;
    }

    /**
     * Builds on the base validation, then requires a parent series, a category x axis with an
     * items source, a y axis, a parent items source, series viewers on both axes, and a value
     * column whose range is not wholly infinite or wholly NaN.
     */
    @Override
    public boolean validateSeries(Rect dataWindowRect, Rect actualWindowRect, SeriesView view)
    {
        boolean valid = super.validateSeries(dataWindowRect, actualWindowRect, view);
        // The axes are fetched from the parent, so this check must come before them.
        if (getParentSeries() == null) {
            return false;
        }

        CategoryAxisBaseImplementation xAxis = Caster.dynamicCast(
                getParentSeries().fetchXAxis(), 
                CategoryAxisBaseImplementation.class);
        AxisImplementation yAxis = getParentSeries().fetchYAxis();

        // Each step ANDs onto valid, so once a null turns up, later dereferences such as
        // xAxis.getSeriesViewer() are skipped by short-circuiting.
        valid = valid && getParentSeries() != null;
        valid = valid && xAxis != null && xAxis.getItemsSource() != null;
        valid = valid && yAxis != null && getParentSeries().getFastItemsSource() != null;
        valid = valid && xAxis.getSeriesViewer()  != null;
        valid = valid && yAxis.getSeriesViewer()  != null;

        if (getValueColumn() == null) {
            return false;
        }
        // Rejects only when both bounds are infinite, or on the next line both NaN; a column with
        // one finite bound still passes.
        valid = !(Double.isInfinite(getValueColumn().getMinimum()) && Double.isInfinite(getValueColumn().getMaximum())) && valid;
        valid = !(Double.isNaN(getValueColumn().getMinimum()) && Double.isNaN(getValueColumn().getMaximum())) && valid;
        return valid;
    }

    /**
     * Builds the frame for an x axis that sorts its items: points are taken in sorted order, each
     * x is the axis value of its sorted item, and each y is the stacked value. Returns at once for
     * a non-sorting axis. It reads the U column, so prepareFrame's spline fit must come first, and
     * it sets the marker count on the category view.
     */
    @Override
    public void prepareDateTimeFrame(CategoryFrame frame, Rect dataWindowRect, Rect actualWindowRect, CategoryAxisBaseImplementation horizontalAxis, NumericYAxisImplementation verticalAxis, CategorySeriesView view)
    {
        // The anonymous functions below can capture only final locals, yet they need shared
        // mutable values, so those values live in this holder.
        final PrepareDateTimeFrameState state = new PrepareDateTimeFrameState();
        state.sortingXAxis = Caster.dynamicCast(horizontalAxis, ISortingAxis.class);
        

        if (state.sortingXAxis == null) 
            return;

        Rect scalingRect = getEffectiveViewport(view);
        ScalerParamsImplementation xParams = new ScalerParamsImplementation(dataWindowRect, actualWindowRect, horizontalAxis.getIsInverted(), scalingRect);
        ScalerParamsImplementation yParams = new ScalerParamsImplementation(dataWindowRect, actualWindowRect, verticalAxis.getIsInverted(), scalingRect);

        convertToSingle(horizontalAxis.getUnscaledValue(2.0, xParams) - horizontalAxis.getUnscaledValue(1.0, xParams));

        boolean shouldDisplayMarkers = shouldDisplayMarkers();
        
        // Knots sit at whole-number positions 0, 1, 2 and so on, so the gap h between neighbours
        // is 1.
        final Func__2<Integer, Double> indexFn = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i) {
                return (double)i.intValue();
            }
        };
			
        // Maps sorted position i to its item through the axis's sorted indices, then adds the
        // link's base. For a 100% parent, a value of 20 on a high base of 30 with a total of 200
        // gives (20 + 30) / 200 * 100 = 25, and a zero total gives 0.
        final Func__2<Integer, Double> valueFn = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i) {
                double value;
                double lowTemp;
                double hiValue;
                double resultValueFn;
                // The mapped item index is written to shared state and overwritten on every call.
                state.index = state.sortingXAxis.getSortedIndices().inner[i.intValue()];
                if (Caster.dynamicCast(getParentSeries(), IStacked100Series.class) != null) {
                    lowTemp = getValueColumn().getItem(state.index) < 0 ? getLogicalSeriesLink().getLowValues().inner[state.index] : getLogicalSeriesLink().getHighValues().inner[state.index];
                    hiValue = getValueColumn().getItem(state.index);
                    value = lowTemp + hiValue;
                    if (state.total.invoke(state.index).doubleValue() == 0) return 0.0;
                    resultValueFn = (value/state.total.invoke(state.index).doubleValue()*100);
                } else {
                    lowTemp = getValueColumn().getItem(state.index) < 0 ? getLogicalSeriesLink().getLowValues().inner[state.index] : getLogicalSeriesLink().getHighValues().inner[state.index];
                    hiValue = getValueColumn().getItem(state.index);
                    resultValueFn = lowTemp + hiValue;
                }
                return resultValueFn;
            }
        };
	

        double offset = getOffset(horizontalAxis, dataWindowRect, actualWindowRect, scalingRect);

        // Assigned after valueFn is built but before valueFn is first invoked, which is when
        // valueFn first reads it.
        state.total = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i) {
                return Math.abs(getParentSeries().getLows()[i.intValue()]) + getParentSeries().getHighs()[i.intValue()];
            }
        };

        int lastBucket = getCategoryView().getBucketCalculator().lastBucket;
        int firstBucket = getCategoryView().getBucketCalculator().firstBucket;
        int alphaBucket = lastBucket - firstBucket;
        // density is the number of steps per gap between neighbouring points; a width of 600 over
        // buckets 0 to 99 gives ceil(600 / 99) = 7, which adds 6 interpolated points per gap.
        int density = (int)Math.ceil(actualWindowRect._width/alphaBucket);

        CollisionAvoider markerCollisionAvoider = new CollisionAvoider();
        int bucketSize = getCategoryView().getBucketCalculator().bucketSize;
        // Needs a positive bucket size and a range that is not entirely at bucket 0; otherwise the
        // marker count is set to 0 and no buckets are added.
        if (bucketSize > 0 && (firstBucket > 0 || lastBucket > 0))
        {
            int markerCounter = 0;
            int bucketCounter = 0;
            for (int i = firstBucket; i < (lastBucket + 1); i++)
            {
                // index only picks the item that a marker binds to, and it is mapped through the
                // sort order when it falls in range.
                int index = i * bucketSize;
                if (state.sortingXAxis != null && state.sortingXAxis.getSortedIndices() != null && 
                    index >= 0 && index < state.sortingXAxis.getSortedIndices().getCount())
                {
                    index = state.sortingXAxis.getSortedIndices().inner[index];
                }
                // Every point except the last opens a gap to its neighbour; the last one only gets
                // a marker.
                if (i < getValueColumn().getCount() - 1)
                {
                    double rawXI = indexFn.invoke(i), valueXI = valueFn.invoke(i), rawXIP = indexFn.invoke(i + 1), valueXIP = valueFn.invoke(i + 1);
                    double h = rawXIP - rawXI;
                    double ui = getUColumn()[i], uip = getUColumn()[i + 1];
                    // x comes from the axis value of the sorted item rather than from i, so point
                    // spacing follows the data.
                    double x = horizontalAxis.getScaledValue(state.sortingXAxis.getUnscaledValueAt(state.sortingXAxis.getSortedIndices().inner[i]), xParams) + offset;
                    double y = verticalAxis.getScaledValue(valueXI, yParams);
                    frame.buckets.add(new float[] {(float)x, (float)y, (float)y});
                    bucketCounter++;
                    for (int j = 1; j < density; j++) {
                        // cubic spline interpolation between the two data points
                        double ratio = (double)j / density;
                        // A and B weight the two knots and always sum to 1, while the U values add
                        // curvature. At ratio 0.5 with h = 1, A = B = 0.5, so yy is the mean of
                        // the two values minus (ui + uip) / 16.
                        double xx = rawXI + h * ratio;
                        double A = (rawXIP - xx) / h;
                        double B = (xx - rawXI) / h;
                        double yy = A * valueXI + B * valueXIP + ((A * A * A - A) * ui + (B * B * B - B) * uip) * (h * h) / 6;
                        double xxForNoLinearity = state.sortingXAxis.getUnscaledValueAt(state.sortingXAxis.getSortedIndices().inner[i]);
                        double xxIPForNoLinearity = state.sortingXAxis.getUnscaledValueAt(state.sortingXAxis.getSortedIndices().inner[i + 1]);

                        // Skips the rest of the gap when both neighbours share the same axis value
                        // and the same stacked value.
                        if (xxForNoLinearity == xxIPForNoLinearity && valueXI == valueXIP) break;

                        // x is spread linearly between the two axis values while y follows the
                        // curve.
                        xx = (xxForNoLinearity + ((xxIPForNoLinearity - xxForNoLinearity) * ratio)); 
                        double splineX = horizontalAxis.getScaledValue(xx, xParams) + offset;
                        double splineY = verticalAxis.getScaledValue(yy, yParams);
                        frame.buckets.add(new float[] {(float)splineX, (float)splineY, (float)splineY});
                        bucketCounter++;
                    }
                    // The marker uses the data point's coordinates, while bucketCounter - 1 is the
                    // index of the last bucket added in this gap.
                    float[] bucket = shouldDisplayMarkers ? new float[] {(float)x, (float)y, (float)y} : null;
                    if (shouldDisplayMarkers &&
                        prepareMarker(frame, bucket, markerCollisionAvoider, Math.min(index, getFastItemsSource().getCount() - 1), markerCounter, view, bucketCounter - 1)) {
                        markerCounter++;
                    }
                }
                else
                {
                    // The final point adds no bucket; its marker takes the coordinates of the most
                    // recently added bucket, and then the loop stops.
                    if (shouldDisplayMarkers && prepareMarker(frame, Enumerable.last(new TypeInfo(float[].class), frame.buckets), markerCollisionAvoider, Math.min(index, getFastItemsSource().getCount() - 1), markerCounter, view, bucketCounter - 1))
                    {
                        markerCounter++;
                    }
                    break;
                }
            }
            // Sets the marker count to the number actually placed in this pass.
            getCategoryView().getMarkers().setCount(markerCounter);
        }
        else
        {
            getCategoryView().getMarkers().setCount(0);
        }
    }
    
    /**
     * index holds the item last mapped by valueFn, and total gives an item's absolute parent low
     * plus its parent high.
     */
    class PrepareDateTimeFrameState {
        public int index;
        public ISortingAxis sortingXAxis;
        public Func__2<Integer, Double> total;
    }

    /**
     * Starts by clearing the frame, so every early return leaves the fragment drawing nothing. The
     * base prepareFrame output only confirms that at least two buckets exist and is then
     * discarded. After that, the spline is fitted and buckets and markers are rebuilt.
     */
    @Override
    public void prepareFrame(CategoryFrame frame, CategorySeriesView view)
    {
    	final PrepareFrameState state = new PrepareFrameState();
    	
        // clear mesh
        frame.clearFrame();
        if (getValueColumn() == null || getParentSeries() == null || getLogicalSeriesLink() == null) return;
        // Empty base arrays on the link would leave the value functions nothing to stack on.
        if (getLogicalSeriesLink().getLowValues().getCount() == 0 || getLogicalSeriesLink().getHighValues().getCount() == 0) return;
        if (getCategoryView().getBucketCalculator().bucketSize == 0) return;

        super.prepareFrame(frame, view);
        if (frame.buckets.getCount() <= 1)
            return; // not enough points to build a line

        Rect dataWindowRect = view.getWindowRect();
        Rect actualWindowRect = view.getViewport();
        Rect scalingRect = getEffectiveViewport(view);
        CategoryAxisBaseImplementation horizAxis = Caster.dynamicCast(
                getParentSeries().fetchXAxis(), 
                CategoryAxisBaseImplementation.class);
        
        NumericYAxisImplementation verticAxis = Caster.dynamicCast(
                getParentSeries().fetchYAxis(), 
                NumericYAxisImplementation.class);

        ScalerParamsImplementation xParams = new ScalerParamsImplementation(dataWindowRect, actualWindowRect, horizAxis.getIsInverted(), scalingRect);
        ScalerParamsImplementation yParams = new ScalerParamsImplementation(dataWindowRect, actualWindowRect, verticAxis.getIsInverted(), scalingRect);
        
        double x, y;
        double rawXI, rawXIP, valueXI, valueXIP;


        // Drops the base pass's buckets and markers so the spline points replace them.
        frame.buckets.clear();
        frame.markers.clear();

        boolean shouldDisplayMarkers = shouldDisplayMarkers();
        
        // Bucket ranges come from the parent's matching view: its category view for the main view,
        // its thumbnail view for the thumbnail, or the alternate view with the same identifier.
        CategorySeriesView splineBaseView;
         if (!view.getIsAlternateView()) {
            if (view != getThumbnailView()) {
                splineBaseView = getParentSeries().getCategoryView();
            } else {
                splineBaseView = Caster.dynamicCast(getParentSeries().getThumbnailView(), CategorySeriesView.class);
            }
        } else {
            getParentSeries().getAlternateFrame();
            splineBaseView = (CategorySeriesView)getParentSeries().getAlternateViews().getItem(view.getAlternateViewIdentifier());
            
        }

        ISortingAxis sortingXAxis = Caster.dynamicCast(horizAxis, ISortingAxis.class);
        // The sorted indices must cover every item; if their count differs, the cleared frame is
        // left as is.
        if (sortingXAxis != null && sortingXAxis.getSortedIndices().getCount() != getFastItemsSource().getCount()) return;

        // MODE2 is reached only if an override of preferredCategoryMode returns it.
        CategoryMode desiredCategoryMode = preferredCategoryMode(horizAxis);
        if (desiredCategoryMode == CategoryMode.MODE0 && horizAxis.getCategoryMode() != CategoryMode.MODE0) {
            desiredCategoryMode = CategoryMode.MODE1;
        }

        double categoryOffset = 0;
        switch (desiredCategoryMode) {
            case MODE1:
                categoryOffset = 0.5 * horizAxis.getCategorySize(dataWindowRect, actualWindowRect, scalingRect);
                break;

            case MODE2:
                categoryOffset = horizAxis.getGroupCenter(getIndex(), dataWindowRect, actualWindowRect, scalingRect);
                break;
        }

        double offset = horizAxis.getIsInverted() ? -categoryOffset : categoryOffset;

        state.total = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i) {
                return Math.abs(getParentSeries().getLows()[i.intValue()]) + getParentSeries().getHighs()[i.intValue()];
            }
        };
	
        final Func__2<Integer, Double> indexFn = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i) {
                return (double)i.intValue();
            }
        };
			
        // Indices here are item indices, not sorted positions. Non-finite values count as 0, and
        // for a 100% parent a zero total returns 0 before any division.
        Func__2<Integer, Double> valueFn = new Func__2<Integer, Double>() {
            @Override
            public Double invoke(Integer i) {
                state.value = getValueColumn().getItem(i);
                if (Double.isNaN(state.value) || Double.isInfinite(state.value)) {state.value = 0;}
                double lowTemp;
                double resultValueFn;
                if (Caster.dynamicCast(getParentSeries(), IStacked100Series.class) != null) {
                    if (state.total.invoke(i).doubleValue() == 0) return 0.0;
                    lowTemp = state.value < 0 ? getLogicalSeriesLink().getLowValues().inner[i.intValue()] : getLogicalSeriesLink().getHighValues().inner[i.intValue()];
                    resultValueFn = (lowTemp + state.value)/state.total.invoke(i).doubleValue()*100;
                } else {
                    lowTemp = state.value < 0 ? getLogicalSeriesLink().getLowValues().inner[i.intValue()] : getLogicalSeriesLink().getHighValues().inner[i.intValue()];
                    resultValueFn = lowTemp + state.value;
                }
                return resultValueFn;
            }
        };

        int bucketSize = view.getBucketCalculator().bucketSize;

        // natural splines use NaN end conditions
        double firstValue = 0, lastValue = 0;
        if (getSplineType() == SplineType.NATURAL) {
            firstValue = lastValue = Double.NaN;
        }

        // use the sorted values when the axis provides a sort order
        if (horizAxis != null && Caster.dynamicCast(horizAxis, ISortingAxis.class) != null) {
			ISortingAxis sortingAxis = ((ISortingAxis)horizAxis);
			if (sortingAxis.getSortedIndices() != null) {
				// With sorted indices, the fit reads the value column in sort order through a
				// sorted view, in place of the stacked value function above.
				state.sorted = new SafeSortedReadOnlyDoubleCollection(this.getValueColumn(), ListCaster.toIListInt(sortingAxis.getSortedIndices()));
				valueFn = new Func__2<Integer, Double>() {
                    @Override
                    public Double invoke(Integer i) {
                        return state.sorted.getItem(i);
                    }
                };
			}
		}

        // prepare spline coefficients
        setUColumn(Numeric.safeCubicSplineFit(getValueColumn().getCount(), indexFn, valueFn, firstValue, lastValue));

        // The first and last buckets come from splineBaseView, while bucketSize comes from the
        // view passed in.
        int firstBucket = splineBaseView.getBucketCalculator().firstBucket,
            lastBucket = splineBaseView.getBucketCalculator().lastBucket;
        int alphaBucket = lastBucket - firstBucket;
        int density = (int)Math.ceil(actualWindowRect._width/alphaBucket);
        CollisionAvoider markerCollisionAvoider = new CollisionAvoider();

        // bucketCounter counts every bucket added, interpolated ones included. markerBucketCounter
        // stays at the count taken right after each data-point bucket, so a marker links to its
        // data point and not to the curve points after it.
        int bucketCounter = 0;
        int markerBucketCounter = 0;
        int markerCounter = 0;

        // A sorting axis takes the separate path, which still needs the U column fitted above.
        if (sortingXAxis != null) {
            prepareDateTimeFrame(frame, dataWindowRect, actualWindowRect, horizAxis, verticAxis, view);
        } else {
            int i = firstBucket;
            float[] bucket;
            while (i < lastBucket + 1 && i < getValueColumn().getCount()) {
                // With one item per bucket the curve is drawn with interpolation; larger buckets
                // use the calculator's aggregated buckets, joined without interpolation.
                if (bucketSize == 1) {
                    // The last item has no neighbour, so it only gets a marker on the last bucket
                    // added, and then the loop ends.
                    if (i >= getValueColumn().getCount() - 1) {
                        if(shouldDisplayMarkers && frame.buckets.getCount() > 0) {
                            if( prepareMarker(frame, frame.buckets.inner[frame.buckets.getCount() - 1], markerCollisionAvoider, Math.min((i * bucketSize), getFastItemsSource().getCount() - 1), markerCounter, view, bucketCounter - 1))
                            {
                                markerCounter++;
                            }
                        }
                        break;
                    }
                    rawXI = indexFn.invoke(i); rawXIP = indexFn.invoke(i + 1);
                    valueXI = valueFn.invoke(i); valueXIP = valueFn.invoke(i + 1);

                    double h = rawXIP - rawXI;
                    double ui = getUColumn()[i], uip = getUColumn()[i + 1];
                    // Because indexFn returns i, x is the scaled item index, and the interpolated
                    // x values below are spread between neighbouring indices.
                    x = horizAxis.getScaledValue(rawXI, xParams);
                    y = verticAxis.getScaledValue(valueXI, yParams);

                    frame.buckets.add(new float[] {(float)(x + offset), (float)y, (float)y});
                    bucketCounter++;
                    markerBucketCounter = bucketCounter;

                    for (int j = 1; j < density; j++) {
                        // cubic spline interpolation between the two data points
                        double xx = rawXI + (h * j / (double)density);
                        double A = (rawXIP - xx) / h;
                        double B = (xx - rawXI) / h;
                        double splineX = horizAxis.getScaledValue(xx, xParams);
                        double yy = A * valueXI + B * valueXIP + ((A * A * A - A) * ui + (B * B * B - B) * uip) * (h * h) / 6;
                        double splineY = verticAxis.getScaledValue(yy, yParams);

                        frame.buckets.add(new float[] { (float)(splineX + offset), (float)splineY, (float)splineY });
                        bucketCounter++;
                    }
                    bucket = shouldDisplayMarkers ? new float[] { (float)(x + offset), (float)y, (float)y } : null;
                } else {
                    // The bucket holds a category position and a low and high value, and they are
                    // scaled to pixels in place. A NaN bucket is not added, and its marker attempt
                    // then fails prepareMarker's NaN check.
                    bucket = view.getBucketCalculator().getBucket(i);
                    if (!Float.isNaN(bucket[0])) {
                        bucket[0] = (float)(horizAxis.getScaledValue(bucket[0], xParams) + offset);
                        bucket[1] = (float)verticAxis.getScaledValue(bucket[1], yParams);
                        bucket[2] = (float)verticAxis.getScaledValue(bucket[2], yParams);
                        frame.buckets.add(bucket);
                        bucketCounter++;
                        markerBucketCounter = bucketCounter;
                    }
                }

                // see if we can add the marker
                    if (shouldDisplayMarkers &&
                    prepareMarker(frame, bucket, markerCollisionAvoider, Math.min((i * bucketSize), getFastItemsSource().getCount() - 1), markerCounter, view, markerBucketCounter - 1)) {
                    markerCounter++;
                }
                i++;
            }
            view.getMarkers().setCount(markerCounter);
        }
    }
    
    class PrepareFrameState {
        public SafeSortedReadOnlyDoubleCollection sorted;
        public Func__2<Integer, Double> total;
        public double value;
    }
    
    /**
     * After the base handling runs, a change to ActualBrush is copied to the linked fragment so
     * both layers share the brush.
     */
    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue) {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        if ("ActualBrush".equals(propertyName)) {
            if(getLogicalSeriesLink() != null) {
                getLogicalSeriesLink().setActualBrush(getActualBrush());
            }
        }
    }

    @Override
    public boolean getIsDropShadowSupported() {
        return false;
    }

    /**
     * Reports no range for any axis.
     */
    @Override
    public AxisRange getRange(AxisImplementation axis) {
        return null;
    }
}
