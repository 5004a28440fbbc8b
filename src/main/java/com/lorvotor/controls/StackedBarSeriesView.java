package com.lorvotor.controls;

/**
 * View of a stacked bar series; its fragments draw the bars.
 */
class StackedBarSeriesView extends StackedSeriesView
{
	private StackedBarSeriesImplementation _stackedBarModel;

	public StackedBarSeriesView(StackedBarSeriesImplementation model)
	{
		super(model);
		this._stackedBarModel = model;
	}

	/**
	 * A 100% stack gets the calculator that turns each value into a share of its category's
	 * total.
	 */
	@Override
	public CategoryBucketCalculator createBucketCalculator()
	{
		if (Caster.dynamicCast(this.getCategoryModel(), IStacked100Series.class) != null)
		{
			return new Stacked100BarBucketCalculator(this);
		}
		return new StackedBarBucketCalculator(this);
	}
}
