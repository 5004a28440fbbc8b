package com.lorvotor.controls;

import java.util.HashSet;

/**
 * Set of distinct items, compared with equals and hashCode.
 */
class HashSet__1<T>
{
	protected TypeInfo __t;
	private final HashSet<T> _items = new HashSet<T>();

	public HashSet__1(TypeInfo t)
	{
		__t = t;
	}

	/**
	 * Returns false when the item was already present.
	 */
	public boolean add(T item)
	{
		return _items.add(item);
	}

	public boolean contains(T item)
	{
		return _items.contains(item);
	}
}
