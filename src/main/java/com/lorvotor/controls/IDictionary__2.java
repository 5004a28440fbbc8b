/*
 * Key-to-value map contract whose keys can also be read as a collection.
 */
package com.lorvotor.controls;

interface IDictionary__2<TKey, TValue>
{
	TValue getItem(TKey key);

	void add(TKey key, TValue value);

	boolean containsKey(TKey key);

	ICollection__1<TKey> getKeys();

	void clear();
}
