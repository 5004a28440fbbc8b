package com.lorvotor.controls;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hash map keyed by the keys' equals and hashCode. Keys and values enumerate in insertion order.
 */
class Dictionary__2<TKey, TValue> implements IDictionary__2<TKey, TValue>
{
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;
	private final Map<TKey, TValue> _map;

	public Dictionary__2(TypeInfo tKey, TypeInfo tValue)
	{
		this(tKey, tValue, 16);
	}

	public Dictionary__2(TypeInfo tKey, TypeInfo tValue, int capacity)
	{
		__tKey = tKey;
		__tValue = tValue;
		_map = new LinkedHashMap<TKey, TValue>(Math.max(capacity, 1));
	}

	public int getCount()
	{
		return _map.size();
	}

	/**
	 * A missing key gives null.
	 */
	public TValue getItem(TKey key)
	{
		return _map.get(key);
	}

	public TValue setItem(TKey key, TValue value)
	{
		_map.put(key, value);
		return value;
	}

	public void add(TKey key, TValue value)
	{
		_map.put(key, value);
	}

	public boolean containsKey(TKey key)
	{
		return _map.containsKey(key);
	}

	public boolean removeKey(TKey key)
	{
		if (!_map.containsKey(key))
		{
			return false;
		}
		_map.remove(key);
		return true;
	}

	public boolean tryGetValue(TKey key, ByRefParam<TValue> value)
	{
		boolean found = _map.containsKey(key);
		value.value = found ? _map.get(key) : null;
		return found;
	}

	public void clear()
	{
		_map.clear();
	}

	/**
	 * A copy, so the dictionary may be changed while the keys are enumerated.
	 */
	public ICollection__1<TKey> getKeys()
	{
		List__1<TKey> keys = new List__1<TKey>(__tKey);
		for (TKey key : _map.keySet())
		{
			keys.add(key);
		}
		return keys;
	}

	/**
	 * A copy, like getKeys.
	 */
	public ICollection__1<TValue> getValues()
	{
		List__1<TValue> values = new List__1<TValue>(__tValue);
		for (TValue value : _map.values())
		{
			values.add(value);
		}
		return values;
	}
}
