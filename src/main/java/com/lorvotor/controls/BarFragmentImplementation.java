/*
 * Prepares and hit-tests horizontal bars: the numeric value axis is the parent
 * StackedBarSeriesImplementation's X axis, and the categories run along its Y axis. The two axis
 * getters cast the parent series to reach those axes and return null while there is no parent.
 * Item lookup turns a window point into a data index, taking the sorted path when the Y axis
 * implements ISortingAxis. Marker placement and the zero baseline are worked out along the X axis.
 * A "ValueColumn" change resets trend lines and, when xAxis.updateRange() returns false,
 * recalculates buckets and re-renders.
 */
package com.lorvotor.controls;

class BarFragmentImplementation extends ColumnFragmentImplementation
{

    public BarFragmentImplementation()
    {
        // defaultStyleKey

        this.setDefaultStyleKey(BarFragmentImplementation.class);

    }

    public NumericXAxisImplementation getBarFragmentXAxis()
    {
        NumericXAxisImplementation xAxis = null;

        if (null != this.getParentSeries())
        {
            // The cast requires the parent series to be a StackedBarSeriesImplementation; any
            // other parent type throws ClassCastException here.
            xAxis = ((StackedBarSeriesImplementation)this.getParentSeries()).getXAxis();
        }

        return xAxis;
    }

    public CategoryYAxisImplementation getBarFragmentYAxis()
    {
        CategoryYAxisImplementation yAxis = null;

        if (null != this.getParentSeries())
        {
            yAxis = ((StackedBarSeriesImplementation)this.getParentSeries()).getYAxis();
        }

        return yAxis;
    }

    @Override
    protected CategoryAxisBaseImplementation getCategoryAxis()
    {
        if (null == this.getParentSeries())
        {
            return null;
        }

        // Categories of a bar series lie on the vertical axis, so the category axis is the
        // parent's Y axis.
        return (CategoryAxisBaseImplementation)this.getParentSeries().fetchYAxis();
    }

    @Override
    public boolean prepareMarker(ISupportsMarkers series, CategoryFrame frame, float[] points, IDetectsCollisions collisionDetector, double value, int pointIndex, int markerIndex, int markerTemplateInd)
    {
        final int MarkerSize = 5;

        // points[0] is the vertical position of the category, used as the marker's y.
        double y = (double)points[0];

        // Negative values take the horizontal position from points[2] and all others from
        // points[1].
        double center = value < 0 ? (double)points[2] : (double)points[1];

        // The marker occupies an 11 by 11 box around (center, y); for example, center 100 and y 40
        // give left 95, top 35, width 11, height 11.
        Rect bounds = new Rect(center - MarkerSize, y - MarkerSize, 2 * MarkerSize + 1, 2 * MarkerSize + 1);

        // Short-circuiting tests NaN and infinite coordinates before tryAdd, so invalid bounds
        // never reach the collision detector; a box that collides yields no marker.
        if (Double.isNaN(center) || Double.isNaN(y) || Double.isInfinite(center) || Double.isInfinite(y) || !collisionDetector.tryAdd(bounds))
        {
            return false;
        }
        else
        {
            frame.markers.add(new Point(center, y));
            series.updateMarkerTemplate(markerIndex, pointIndex, markerTemplateInd);
            return true;
        }
    }

    @Override
    public Object getItem(Point windowPoint)
    {
        Object item = null;
        int index;
        // On the sorted path, -1 means no matching index and returns null at once, while the
        // unsorted index relies on the range check below.
        if (Caster.dynamicCast(this.getBarFragmentYAxis(), ISortingAxis.class) != null)
        {
            index = this.getItemIndexSorted(windowPoint);

            if (index == -1)
            {
                return null;
            }
        }
        else
        {
            index = this.getItemIndex(windowPoint);
        }

        // Null is returned for a negative index, an index at or beyond the count, or a missing
        // items source.
        if (index >= 0 && this.getFastItemsSource() != null && index < this.getFastItemsSource().getCount())
        {
            item = this.getFastItemsSource().getItem(index);
        }


        return item;
    }

    @Override
    public int getItemIndexSorted(Point windowPoint)
    {
        Rect windowRect = this.getView().getWindowRect();
        Rect viewport = this.getView().getViewport();

        // An empty window or viewport gives no mapping, so -1 is returned.
        if (!windowRect.getIsEmpty() && !viewport.getIsEmpty())
        {
            Rect effectiveViewport = this.getEffectiveViewport(this.getView());

            ScalerParamsImplementation sP = new ScalerParamsImplementation(windowRect, viewport, this.getBarFragmentYAxis().getIsInverted(),
                effectiveViewport);
            final ISortingAxis sortingAxisBase = Caster.dynamicCast(this.getBarFragmentYAxis(), ISortingAxis.class);

            Rect rect = this.getContentViewport(this.getView());
            double unscaledTop = this.getBarFragmentYAxis().getUnscaledValue(rect._top, sP);
            double unscaledBottom = this.getBarFragmentYAxis().getUnscaledValue(rect._bottom, sP);
            // Determine how far below "top" the windowPoint Y is.
            double ratio = (windowPoint.getY() - windowRect._top) / windowRect._height;
            // Linear interpolation between the unscaled values at the content top and bottom: with
            // window top 0.2, height 0.5 and point Y 0.45, ratio is 0.5, so top 1000 and bottom
            // 2000 give 1500.
            double unscaledValue = unscaledTop + (unscaledBottom - unscaledTop) * ratio;

            // The cast truncates toward zero before the value is compared with the millisecond
            // bounds of DateHelpers' minimum and maximum.
            long intPart = (long)(unscaledValue);

            // Values outside the representable date range have no matching index.
            if (intPart <= DateHelpers.getMinValue().getTime().getTime() || intPart >= DateHelpers.getMaxValue().getTime().getTime())
            {
                return -1;
            }

            int index = sortingAxisBase.getIndexClosestToUnscaledValue(unscaledValue);

            return index;
        }

        return -1;
    }

    @Override
    public double getWorldZeroValue(CategorySeriesView view)
    {
        Rect windowRect = view.getWindowRect();
        Rect viewport = view.getViewport();

        Rect effectiveViewport = this.getEffectiveViewport(view);

        ScalerParamsImplementation sP = new ScalerParamsImplementation(windowRect, viewport, this.getBarFragmentXAxis() != null && this.getBarFragmentXAxis().getIsInverted(), effectiveViewport);
        // Gives the pixel position of value 0 on the X axis; it falls back to 0.0 when the window
        // or viewport is empty or there is no X axis.
        double zeroPixelValue = !windowRect.getIsEmpty() && !viewport.getIsEmpty() && this.getBarFragmentXAxis() != null ? this.getBarFragmentXAxis().getScaledValue(0.0, sP) : 0.0;

        return zeroPixelValue;
    }

    @Override
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

        if (null == this.getParentSeries() || null == this.getBarFragmentXAxis())
        {
            return;
        }

        NumericAxisBaseImplementation xAxis = this.getBarFragmentXAxis();

        // The base class has already handled a null property name; only the switch below is
        // skipped.
        if (propertyName == null)
        {
            return;
        }

        switch (propertyName)
        {
            case "ValueColumn":

                this.getAnchoredView().getTrendLineManager().reset();
                // The null check short-circuits before updateRange is called.
                if (null != xAxis && !xAxis.updateRange())
                {
                    this.getParentSeries().getSeriesView().getBucketCalculator().calculateBuckets(this.getResolution());
                    this.renderSeries(false);
                }
                break;

            default:
                break;
        }
    }
}
