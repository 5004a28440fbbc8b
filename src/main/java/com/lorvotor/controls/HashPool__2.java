package com.lorvotor.controls;

/**
 * Reuses visuals keyed by data item. getItem(key) hands out the key's active value, activating a
 * spare value or creating a new one when the key has none; remove(key) deactivates it and destroys
 * the spare values that outnumber the active ones.
 */
class HashPool__2<TKey, TValue>
{
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;
	private Func__1<TValue> _create;
	private Action__1<TValue> _activate;
	private Action__1<TValue> _disactivate;
	private Action__1<TValue> _destroy;
	private final Dictionary__2<TKey, TValue> _active;
	private final List__1<TValue> _inactive;

	public HashPool__2(TypeInfo tKey, TypeInfo tValue)
	{
		__tKey = tKey;
		__tValue = tValue;
		_active = new Dictionary__2<TKey, TValue>(tKey, tValue);
		_inactive = new List__1<TValue>(tValue);
	}

	public Func__1<TValue> setCreate(Func__1<TValue> value)
	{
		_create = value;
		return value;
	}

	public Action__1<TValue> setActivate(Action__1<TValue> value)
	{
		_activate = value;
		return value;
	}

	public Action__1<TValue> setDisactivate(Action__1<TValue> value)
	{
		_disactivate = value;
		return value;
	}

	public Action__1<TValue> setDestroy(Action__1<TValue> value)
	{
		_destroy = value;
		return value;
	}

	/**
	 * A copy of the keys that have an active value.
	 */
	public IEnumerable__1<TKey> getActiveKeys()
	{
		return _active.getKeys();
	}

	public int getActiveCount()
	{
		return _active.getCount();
	}

	public TValue getItem(TKey key)
	{
		if (_active.containsKey(key))
		{
			return _active.getItem(key);
		}
		TValue value;
		if (_inactive.getCount() > 0)
		{
			value = _inactive.inner[_inactive.getCount() - 1];
			_inactive.removeAt(_inactive.getCount() - 1);
		}
		else
		{
			value = _create.invoke();
		}
		if (_activate != null)
		{
			_activate.invoke(value);
		}
		_active.add(key, value);
		return value;
	}

	public void remove(TKey key)
	{
		if (!_active.containsKey(key))
		{
			return;
		}
		TValue value = _active.getItem(key);
		_active.removeKey(key);
		if (_disactivate != null)
		{
			_disactivate.invoke(value);
		}
		_inactive.add(value);
		while (_inactive.getCount() > _active.getCount())
		{
			TValue spare = _inactive.inner[_inactive.getCount() - 1];
			_inactive.removeAt(_inactive.getCount() - 1);
			if (_destroy != null)
			{
				_destroy.invoke(spare);
			}
		}
	}

	/**
	 * Removes every key, so every value is deactivated and then destroyed.
	 */
	public void clear()
	{
		List__1<TKey> keys = new List__1<TKey>(__tKey);
		IEnumerator__1<TKey> en = _active.getKeys().getEnumerator();
		while (en.moveNext())
		{
			keys.add(en.getCurrent());
		}
		for (int i = 0; i < keys.getCount(); i++)
		{
			remove(keys.inner[i]);
		}
	}
}
