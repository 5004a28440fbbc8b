/*
 * Hands the vertical category axis model to the shared category axis view.
 */
package com.lorvotor.controls;

class CategoryYAxisView extends CategoryAxisBaseView
{
	public CategoryYAxisView(CategoryYAxisImplementation model)
	{
		super(model);
	}
}
