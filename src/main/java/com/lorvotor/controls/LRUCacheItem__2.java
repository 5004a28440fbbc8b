package com.lorvotor.controls;

/**
 * Entry of LRUCache__2: the key, the value and the entry's place in the use order.
 */
class LRUCacheItem__2<TKey, TValue>
{
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;
	private final TKey _key;
	private TValue _value;
	public LinkedListNode__1<LRUCacheItem__2<TKey, TValue>> node;

	public LRUCacheItem__2(TypeInfo tKey, TypeInfo tValue, TKey key, TValue value)
	{
		__tKey = tKey;
		__tValue = tValue;
		_key = key;
		_value = value;
	}

	public TKey getKey()
	{
		return _key;
	}

	public TValue getValue()
	{
		return _value;
	}

	public TValue setValue(TValue value)
	{
		_value = value;
		return value;
	}
}
