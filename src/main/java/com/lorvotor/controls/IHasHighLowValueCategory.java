package com.lorvotor.controls;

/**
 * A category series with a high and a low value column.
 */
interface IHasHighLowValueCategory
{
	IList__1<Double> getCategoryHighColumn();

	IList__1<Double> getCategoryLowColumn();
}
