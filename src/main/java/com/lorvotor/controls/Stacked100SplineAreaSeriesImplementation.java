package com.lorvotor.controls;

/**
 * A stacked spline area series whose fragments are drawn as percentages of each category's total.
 */
class Stacked100SplineAreaSeriesImplementation extends StackedSplineAreaSeriesImplementation implements IStacked100Series
{
    public Stacked100SplineAreaSeriesImplementation()
    {
        setDefaultStyleKey(Stacked100SplineAreaSeriesImplementation.class);
    }
}
