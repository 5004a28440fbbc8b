package com.lorvotor.controls;

/**
 * A stacked bar series whose fragments are drawn as percentages of each category's total.
 */
class Stacked100BarSeriesImplementation extends StackedBarSeriesImplementation implements IStacked100Series
{
	public Stacked100BarSeriesImplementation()
	{
		setDefaultStyleKey(Stacked100BarSeriesImplementation.class);
	}
}
