package com.lorvotor.controls;

/**
 * An observable list of items of one type. Listeners hear every change of getAll(). A sync
 * target, once set, gets the same items and then each later change.
 */
abstract class SyncedItemCollection__1<T>
{
	private final Class<T> _type;
	private ObservableCollection__1<T> _items;
	private SyncedItemCollection__1<T> _syncTarget;

	SyncedItemCollection__1(Class<T> type, String handlerName)
	{
		_type = type;
		_items = new ObservableCollection__1<T>(new TypeInfo(type));
		_items.setCollectionChanged(new NotifyCollectionChangedEventHandler(this, handlerName)
		{
			@Override
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				SyncedItemCollection__1.this.items_CollectionChanged(e);
			}
		});
	}

	/**
	 * The live list of items; changing it notifies the listeners.
	 */
	public IList__1<T> getAll()
	{
		return _items;
	}

	public void add(T item)
	{
		_items.add(item);
	}

	public boolean remove(T item)
	{
		return _items.remove(item);
	}

	public void clear()
	{
		_items.clear();
	}

	public int size()
	{
		return _items.getCount();
	}

	public T get(int index)
	{
		return _items.getItem(index);
	}

	public void addListener(NotifyCollectionChangedEventHandler listener)
	{
		_items.setCollectionChanged(FunctionDelegate.combine(_items.getCollectionChanged(), listener));
	}

	/**
	 * The target's items are replaced with these at once. Null stops the syncing and leaves the old
	 * target as it is.
	 */
	void syncTo(SyncedItemCollection__1<T> target)
	{
		_syncTarget = target;
		if (target != null)
		{
			target._items.clear();
			for (int i = 0; i < _items.getCount(); i++)
			{
				target._items.add(_items.getItem(i));
			}
		}
	}

	private void items_CollectionChanged(NotifyCollectionChangedEventArgs e)
	{
		if (_syncTarget == null)
		{
			return;
		}
		IList__1<T> target = _syncTarget._items;
		switch (e.getAction())
		{
			case ADD:
				target.insert(e.getNewStartingIndex(), _type.cast(e.getNewItems().getItemObject(0)));
				break;
			case REMOVE:
				target.removeAt(e.getOldStartingIndex());
				break;
			case REPLACE:
				target.setItem(e.getNewStartingIndex(), _type.cast(e.getNewItems().getItemObject(0)));
				break;
			default:
				// A reset copies the whole list again.
				syncTo(_syncTarget);
				break;
		}
	}
}
