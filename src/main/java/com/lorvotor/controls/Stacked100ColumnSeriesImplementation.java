package com.lorvotor.controls;

/**
 * A stacked column series whose fragments are drawn as percentages of each category's total.
 */
class Stacked100ColumnSeriesImplementation extends StackedColumnSeriesImplementation implements IStacked100Series
{
	public Stacked100ColumnSeriesImplementation()
	{
		setDefaultStyleKey(Stacked100ColumnSeriesImplementation.class);
	}
}
