package com.lorvotor.controls;

/**
 * Platform view of a straight (horizontal or vertical) numeric axis.
 */
class StraightNumericAxisBaseView extends NumericAxisBaseView
{
	private StraightNumericAxisBaseImplementation _straightModel;

	public StraightNumericAxisBaseView(StraightNumericAxisBaseImplementation model)
	{
		super(model);
		_straightModel = model;
	}

	/**
	 * Gives the actual scaler the axis's current actual minimum and maximum; the axis pushes
	 * later changes in itself.
	 */
	public void bindScalerProperties()
	{
		NumericScaler scaler = _straightModel.getActualScaler();
		scaler.putActualMinimumValue(_straightModel.getActualMinimumValue());
		scaler.putActualMaximumValue(_straightModel.getActualMaximumValue());
	}
}
