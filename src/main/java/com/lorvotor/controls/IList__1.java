/*
 * Index-based list contract extending ICollection__1 with positional get, set, insert and removal.
 */
package com.lorvotor.controls;

interface IList__1<T> extends ICollection__1<T>
{
	T getItem(int index);

	T setItem(int index, T value);

	int indexOf(T item);

	void insert(int index, T item);

	void removeAt(int index);
}
