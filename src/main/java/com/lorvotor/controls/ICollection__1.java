/*
 * Counted collection contract, possibly read-only, on which IList__1 builds indexed access.
 */
package com.lorvotor.controls;

interface ICollection__1<T> extends IEnumerable__1<T>
{
	int getCount();

	boolean getIsReadOnly();

	void add(T item);

	void clear();

	boolean contains(T item);

	void copyTo(T[] array, int arrayIndex);

	boolean remove(T item);
}
