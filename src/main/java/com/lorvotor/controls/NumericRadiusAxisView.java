/*
 * Numeric axis view whose model is a radius axis implementation.
 */
package com.lorvotor.controls;

class NumericRadiusAxisView extends NumericAxisBaseView
{
	public NumericRadiusAxisView(NumericRadiusAxisImplementation model)
	{
		super(model);
	}
}
