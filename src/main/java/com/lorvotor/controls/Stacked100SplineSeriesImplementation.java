package com.lorvotor.controls;

/**
 * A stacked spline series whose fragments are drawn as percentages of each category's total.
 */
class Stacked100SplineSeriesImplementation extends StackedSplineSeriesImplementation implements IStacked100Series
{
    public Stacked100SplineSeriesImplementation()
    {
        setDefaultStyleKey(Stacked100SplineSeriesImplementation.class);
    }
}
