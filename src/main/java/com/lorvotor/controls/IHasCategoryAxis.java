package com.lorvotor.controls;

/**
 * A series tied to a category axis.
 */
interface IHasCategoryAxis
{
	CategoryAxisBaseImplementation getAssociatedCategoryAxis();
}
