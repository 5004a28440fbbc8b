/*
 * Stacked line series that renders again once its template is applied, reports x ranges over item
 * indices and y ranges from minimum and maximum after prepareData, and prefers MODE0.
 */
package com.lorvotor.controls;

class StackedLineSeriesImplementation extends HorizontalStackedSeriesBaseImplementation
{

	public StackedLineSeriesImplementation()
	{
		setDefaultStyleKey( StackedLineSeriesImplementation.class);

	}

	public void onApplyTemplate()
	{
		super.onApplyTemplate();
		this.renderSeries( false);
	}

	/**
	 * Returns null without an items source or for an axis that is not its own; 5 items give an x
	 * range of 0 to 4.
	 */
	public AxisRange getRange(AxisImplementation axis)
	{
		if (this.getItemsSource() == null)
		{
			return null;
		}
		if (axis == this.getXAxis())
		{
			return new AxisRange(0, this.getFastItemsSource().getCount() - 1);
		}
		if (axis == this.getYAxis())
		{
			this.prepareData();
			return new AxisRange(this.getMinimum(), this.getMaximum());
		}
		return null;
	}

	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation nearestAxis)
	{
		return CategoryMode.MODE0;
	}

}
