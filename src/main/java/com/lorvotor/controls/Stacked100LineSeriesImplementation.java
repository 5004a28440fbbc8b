package com.lorvotor.controls;

/**
 * A stacked line series whose fragments are drawn as percentages of each category's total.
 */
class Stacked100LineSeriesImplementation extends StackedLineSeriesImplementation implements IStacked100Series
{
	public Stacked100LineSeriesImplementation()
	{
		setDefaultStyleKey(Stacked100LineSeriesImplementation.class);
	}
}
