/*
 * Category axis base view for a date-time X axis model, adding only the typed constructor.
 */
package com.lorvotor.controls;

class CategoryDateTimeXAxisView extends CategoryAxisBaseView
{
	public CategoryDateTimeXAxisView(CategoryDateTimeXAxisImplementation model)
	{
		super(model);
	}
}
