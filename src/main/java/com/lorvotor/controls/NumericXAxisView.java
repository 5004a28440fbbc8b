/*
 * Straight numeric axis view whose model is an X axis implementation.
 */
package com.lorvotor.controls;

class NumericXAxisView extends StraightNumericAxisBaseView
{
	public NumericXAxisView(NumericXAxisImplementation model)
	{
		super(model);
	}
}
