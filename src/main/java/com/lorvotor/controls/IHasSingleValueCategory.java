package com.lorvotor.controls;

/**
 * A category series with one value column.
 */
interface IHasSingleValueCategory
{
	IList__1<Double> getCategoryValueColumn();
}
