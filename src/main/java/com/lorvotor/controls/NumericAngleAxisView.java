/*
 * View of the numeric angle axis; it adds nothing to NumericAxisBaseView.
 */
package com.lorvotor.controls;

class NumericAngleAxisView extends NumericAxisBaseView
{
	public NumericAngleAxisView(NumericAngleAxisImplementation model)
	{
		super(model);
	}
}
