/*
 * Category axis base view for an angle axis model, adding only the typed constructor.
 */
package com.lorvotor.controls;

class CategoryAngleAxisView extends CategoryAxisBaseView
{
	public CategoryAngleAxisView(CategoryAngleAxisImplementation model)
	{
		super(model);
	}
}
