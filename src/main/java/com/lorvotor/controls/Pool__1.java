package com.lorvotor.controls;

/**
 * Reuses visuals. getItem(i) hands out the i-th active item, activating spare items or creating new
 * ones as needed. Lowering the count deactivates the items past it and destroys the spare ones that
 * outnumber the active ones, so setCount(0) destroys every item.
 */
class Pool__1<T>
{
	protected TypeInfo __t;
	private Func__1<T> _create;
	private Action__1<T> _activate;
	private Action__1<T> _disactivate;
	private Action__1<T> _destroy;
	private final List__1<T> _active;
	private final List__1<T> _inactive;

	public Pool__1(TypeInfo t)
	{
		__t = t;
		_active = new List__1<T>(t);
		_inactive = new List__1<T>(t);
	}

	public Func__1<T> setCreate(Func__1<T> value)
	{
		_create = value;
		return value;
	}

	public Action__1<T> setActivate(Action__1<T> value)
	{
		_activate = value;
		return value;
	}

	public Action__1<T> setDisactivate(Action__1<T> value)
	{
		_disactivate = value;
		return value;
	}

	public Action__1<T> setDestroy(Action__1<T> value)
	{
		_destroy = value;
		return value;
	}

	/**
	 * The active items in hand-out order.
	 */
	public List__1<T> getActive()
	{
		return _active;
	}

	public int getCount()
	{
		return _active.getCount();
	}

	public int setCount(int value)
	{
		while (_active.getCount() > value)
		{
			T item = _active.inner[_active.getCount() - 1];
			_active.removeAt(_active.getCount() - 1);
			if (_disactivate != null)
			{
				_disactivate.invoke(item);
			}
			_inactive.add(item);
		}
		if (value > 0)
		{
			getItem(value - 1);
		}
		while (_inactive.getCount() > _active.getCount())
		{
			T item = _inactive.inner[_inactive.getCount() - 1];
			_inactive.removeAt(_inactive.getCount() - 1);
			if (_destroy != null)
			{
				_destroy.invoke(item);
			}
		}
		return value;
	}

	public T getItem(int index)
	{
		while (index >= _active.getCount())
		{
			T item;
			if (_inactive.getCount() > 0)
			{
				item = _inactive.inner[_inactive.getCount() - 1];
				_inactive.removeAt(_inactive.getCount() - 1);
			}
			else
			{
				item = _create.invoke();
			}
			if (_activate != null)
			{
				_activate.invoke(item);
			}
			_active.add(item);
		}
		return _active.inner[index];
	}

	/**
	 * Deactivates and destroys every item, as setCount(0) does.
	 */
	public void clear()
	{
		setCount(0);
	}

	/**
	 * Runs the action on every item, active or spare.
	 */
	public void doToAll(Action__1<T> action)
	{
		for (int i = 0; i < _active.getCount(); i++)
		{
			action.invoke(_active.inner[i]);
		}
		for (int i = 0; i < _inactive.getCount(); i++)
		{
			action.invoke(_inactive.inner[i]);
		}
	}
}
