package com.lorvotor.controls;

/**
 * View of a stacked column series; its fragments draw the columns.
 */
class StackedColumnSeriesView extends StackedSeriesView
{
	private StackedColumnSeriesImplementation _stackedColumnModel;

	public StackedColumnSeriesView(StackedColumnSeriesImplementation model)
	{
		super(model);
		this._stackedColumnModel = model;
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
			return new Stacked100ColumnBucketCalculator(this);
		}
		return new StackedColumnBucketCalculator(this);
	}
}
