/*
 * Straight numeric axis view whose model is a Y axis implementation.
 */
package com.lorvotor.controls;

class NumericYAxisView extends StraightNumericAxisBaseView
{
	public NumericYAxisView(NumericYAxisImplementation model)
	{
		super(model);
	}
}
