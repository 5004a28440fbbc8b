package com.lorvotor.controls;

/**
 * Read-only list of the values of one member across the items of a fast items source.
 */
interface IFastItemColumn__1<T> extends IList__1<T>
{
	T getMinimum();

	T getMaximum();

	Object asArray();
}
