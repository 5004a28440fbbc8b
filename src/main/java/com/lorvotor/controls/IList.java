package com.lorvotor.controls;

/**
 * Untyped view of a list; items go in and out as Object.
 */
interface IList extends IEnumerable
{
	int getCount();

	Object getItemObject(int index);
}
