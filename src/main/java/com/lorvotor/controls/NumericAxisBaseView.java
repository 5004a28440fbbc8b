package com.lorvotor.controls;

/**
 * Platform view of a numeric axis.
 */
class NumericAxisBaseView extends AxisView
{
	private NumericAxisBaseImplementation _numericModel;

	public NumericAxisBaseView(NumericAxisBaseImplementation model)
	{
		super(model);
		_numericModel = model;
	}

	/**
	 * Keeps the logarithm base of logarithmic tick marks equal to the axis's LogarithmBase.
	 */
	public void bindLogarithmBaseToActualTickmarks()
	{
		LogarithmicTickmarkValues tickmarks = Caster.dynamicCast(_numericModel.getActualTickmarkValues(), LogarithmicTickmarkValues.class);
		if (tickmarks != null)
		{
			Binding binding = new Binding(NumericAxisBaseImplementation.LogarithmBasePropertyName);
			binding.setSource(_numericModel);
			binding.attach(tickmarks, LogarithmicTickmarkValues.logarithmBaseProperty);
		}
	}
}
