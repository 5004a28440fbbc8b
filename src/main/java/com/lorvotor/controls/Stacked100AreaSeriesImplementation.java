package com.lorvotor.controls;

/**
 * A stacked area series whose fragments are drawn as percentages of each category's total.
 */
class Stacked100AreaSeriesImplementation extends StackedAreaSeriesImplementation implements IStacked100Series
{
    public Stacked100AreaSeriesImplementation()
    {
        setDefaultStyleKey(Stacked100AreaSeriesImplementation.class);
    }
}
