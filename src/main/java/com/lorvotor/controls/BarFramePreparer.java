/*
 * Prepares bar frames for a category-based host. The constructors collect the host's optional
 * capabilities and fall back to a default trendline host and a default single-value provider when
 * the host does not implement those interfaces. Markers are placed at (points[1], points[0]) after
 * a collision check. Trendline preparation builds scaler parameters for both axes, reorders values
 * through the sorting scaler when sorted indices exist, and passes axis-scaling functions to the
 * host's trendline preparer.
 */
package com.lorvotor.controls;

class BarFramePreparer extends CategoryFramePreparer
{
    public BarFramePreparer(IIsCategoryBased host)
    {
        // Each cast yields null when the host lacks that interface, and the result is passed on to
        // the full constructor.
        this(host, Caster.dynamicCast(host, ISupportsMarkers.class), Caster.dynamicCast(host, IProvidesViewport.class), Caster.dynamicCast(host, ISupportsErrorBars.class), Caster.dynamicCast(host, IBucketizer.class));
    }

    public BarFramePreparer(IIsCategoryBased host, ISupportsMarkers markersHost, IProvidesViewport viewportHost, ISupportsErrorBars errorBarsHost, IBucketizer bucketizerHost)
    {
        super(host, markersHost, viewportHost, errorBarsHost, bucketizerHost);

        // The default is set first and replaced only when the host implements the interface, so
        // the trendline host is never left unset.
        this.setTrendlineHost(new DefaultCategoryTrendlineHost());
        if (Caster.dynamicCast(host, IHasCategoryTrendline.class) != null)
        {
            this.setTrendlineHost(Caster.dynamicCast(host, IHasCategoryTrendline.class));
        }

        // The same fallback order applies here: the host becomes the values provider only if it
        // implements IHasSingleValueCategory.
        this.setValuesProvider(new DefaultSingleValueProvider());
        if (Caster.dynamicCast(host, IHasSingleValueCategory.class) != null)
        {
            this.setValuesProvider(Caster.dynamicCast(host, IHasSingleValueCategory.class));
        }
    }

    @Override
    protected boolean prepareMarker(CategoryFrame frame, float[] pointsCollection, IDetectsCollisions collisionDetector, int markerIndex, int bufferIndex, int markerIndexInCollection)
    {
        final int MarkerSize = 5;

        // Unlike the fragment's marker logic, the horizontal position always comes from
        // pointsCollection[1], whatever the sign of the value.
        double center = (double)pointsCollection[1];
        double y = (double)pointsCollection[0];
        Rect bounds = new Rect(center - MarkerSize, y - MarkerSize, 2 * MarkerSize + 1, 2 * MarkerSize + 1);

        // Non-finite coordinates are rejected before tryAdd, so only valid boxes are registered
        // for collision.
        if (Double.isNaN(center) || Double.isNaN(y) || Double.isInfinite(center) || Double.isInfinite(y) || !collisionDetector.tryAdd(bounds))
        {
            return false;
        }
        else
        {
            frame.markers.add(new Point(center, y));
            this.getMarkersHost().updateMarkerTemplate(bufferIndex, markerIndex, markerIndexInCollection);
            return true;
        }
    }

    @Override
    protected void prepareTrendline(PreparationParams preparationParams, ValuesHolder valuesHolder, double offset)
    {
        // A trendline is prepared only when a type other than NONE is set, a preparer exists and
        // the period is at least 1.
        if (this.getTrendlineHost().getTrendLineType() != TrendLineType.NONE && this.getTrendlineHost().getTrendlinePreparer() != null && this.getTrendlineHost().getTrendLinePeriod() >= 1)
        {
            Rect effectiveViewport = preparationParams.getEffectiveViewportRect();
            // sParams follows the main scaler's inversion and yParams follows the Y scaler's; both
            // share the same window, viewport and effective viewport.
            ScalerParamsImplementation sParams = new ScalerParamsImplementation(preparationParams.getWindowRect(), preparationParams.getViewportRect(), preparationParams.getScaler().getIsInverted(), effectiveViewport);
            ScalerParamsImplementation yParams = new ScalerParamsImplementation(preparationParams.getWindowRect(), preparationParams.getViewportRect(), preparationParams.getYScaler().getIsInverted(), effectiveViewport);

            // This cast requires the holder to be a SingleValuesHolder.
            SingleValuesHolder sValues = (SingleValuesHolder)valuesHolder;
            IList__1<Double> values = sValues.getValues();
            // When the sorting scaler provides sorted indices, a sorted values collection is passed
            // so the trendline data is calculated correctly.
            SafeSortedReadOnlyDoubleCollection sortedValues = null;
            if (preparationParams.getSortingScaler() != null && preparationParams.getSortingScaler().getSortedIndices() != null)
            {
                // The values are wrapped so that the trendline reads them in the sorting scaler's
                // order instead of source order.
                sortedValues = new SafeSortedReadOnlyDoubleCollection(values, ListCaster.toIListInt(preparationParams.getSortingScaler().getSortedIndices()));
                values = sortedValues;
            }

            // Collects the bucket range, bucket size, offset, resolution and viewport that the
            // preparer uses to resolve the line.
            TrendResolutionParams resParams = new Object()
            {
                public TrendResolutionParams invoke()
                {
                    TrendResolutionParams result = new TrendResolutionParams();
                    result.setBucketSize(preparationParams.getBucketSize());
                    result.setFirstBucket(preparationParams.getFirstBucket());
                    result.setLastBucket(preparationParams.getLastBucket());
                    result.setOffset(offset);
                    result.setResolution(preparationParams.getResolution());
                    result.setViewport(preparationParams.getViewportRect());
                    return result;
                }
            }.invoke();

            if (this.getTrendlineHost().getTrendLineType() != TrendLineType.NONE)
            {
                // The line is written into the frame's trend; the first function scales through
                // the Y scaler with yParams and the second through the main scaler with sParams.
                this.getTrendlineHost().getTrendlinePreparer().prepareLine(preparationParams.getFrame().trend, this.getTrendlineHost().getTrendLineType(), values, this.getTrendlineHost().getTrendLinePeriod(), new Func__2<Double, Double>() {@Override public Double invoke(Double d){return preparationParams.getYScaler().getScaledValue(d, yParams);}}, new Func__2<Double, Double>() {@Override public Double invoke(Double d){return preparationParams.getScaler().getScaledValue(d, sParams);}}, resParams);
            }
        }
    }
}
