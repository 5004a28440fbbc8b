package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Dictionary whose entries also sit in three parallel lists, so callers can walk them by index
 * without an enumerator. A removed entry stays in the lists with its removed flag set until the
 * lists are compacted, which happens once removed slots outnumber live ones.
 */
class FastIterationDictionary__2<TKey, TValue>
{
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;
	private final HashMap<TKey, Integer> _indexes = new HashMap<TKey, Integer>();
	private final List__1<TKey> _keyList;
	private final List__1<TValue> _valueList;
	private final List__1<Boolean> _removedList = new List__1<Boolean>(new TypeInfo(Boolean.class));

	public FastIterationDictionary__2(TypeInfo tKey, TypeInfo tValue)
	{
		__tKey = tKey;
		__tValue = tValue;
		_keyList = new List__1<TKey>(tKey);
		_valueList = new List__1<TValue>(tValue);
	}

	public List__1<TKey> getKeyList()
	{
		return _keyList;
	}

	public List__1<TValue> getValueList()
	{
		return _valueList;
	}

	public List__1<Boolean> getRemovedList()
	{
		return _removedList;
	}

	/**
	 * The number of live entries.
	 */
	public int getCount()
	{
		return _indexes.size();
	}

	public boolean containsKey(TKey key)
	{
		return _indexes.containsKey(key);
	}

	/**
	 * A missing key gives null.
	 */
	public TValue getItem(TKey key)
	{
		Integer index = _indexes.get(key);
		return index == null ? null : _valueList.inner[index];
	}

	public void add(TKey key, TValue value)
	{
		_indexes.put(key, _keyList.getCount());
		_keyList.add(key);
		_valueList.add(value);
		_removedList.add(false);
	}

	public boolean remove(TKey key)
	{
		Integer index = _indexes.remove(key);
		if (index == null)
		{
			return false;
		}
		_removedList.inner[index] = true;
		_keyList.inner[index] = null;
		_valueList.inner[index] = null;
		if (_keyList.getCount() - _indexes.size() > _indexes.size())
		{
			compact();
		}
		return true;
	}

	public void clear()
	{
		_indexes.clear();
		_keyList.clear();
		_valueList.clear();
		_removedList.clear();
	}

	// Drops the removed slots; live entries keep their order.
	private void compact()
	{
		int live = 0;
		for (int i = 0; i < _keyList.getCount(); i++)
		{
			if (!_removedList.inner[i])
			{
				_keyList.inner[live] = _keyList.inner[i];
				_valueList.inner[live] = _valueList.inner[i];
				_indexes.put(_keyList.inner[live], live);
				live++;
			}
		}
		_keyList.removeRange(live, _keyList.getCount() - live);
		_valueList.removeRange(live, _valueList.getCount() - live);
		_removedList.removeRange(live, _removedList.getCount() - live);
		for (int i = 0; i < live; i++)
		{
			_removedList.inner[i] = false;
		}
	}
}
