/*
 * Hands the horizontal category axis model to the shared category axis view.
 */
package com.lorvotor.controls;

class CategoryXAxisView extends CategoryAxisBaseView
{
	public CategoryXAxisView(CategoryXAxisImplementation model)
	{
		super(model);
	}
}
