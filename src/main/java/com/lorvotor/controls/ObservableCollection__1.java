/*
 * Hooks into the list's protected item methods so that each change first lets the base list update
 * its storage and then raises notifications. Each kind of notification goes to the one handler
 * held in its field. Setting a handler replaces any earlier one, and a null handler means nobody
 * is told.
 */
package com.lorvotor.controls;

/**
 * List that raises CollectionChanged after each single-item change and PropertyChanged for
 * "Count" and "Item[]". insertRange and addRange change the items without raising anything.
 */
class ObservableCollection__1<T> extends List__1<T> implements INotifyPropertyChanged
{
	/**
	 * A single handler, not a list of subscribers; the setter overwrites it.
	 */
	private NotifyCollectionChangedEventHandler _collectionChanged;
	private PropertyChangedEventHandler _propertyChanged;

	public ObservableCollection__1(TypeInfo t)
	{
		super(t);
	}

	public void setCollectionChanged(NotifyCollectionChangedEventHandler value)
	{
		_collectionChanged = value;
	}

	public NotifyCollectionChangedEventHandler getCollectionChanged()
	{
		return _collectionChanged;
	}

	@Override
	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		_propertyChanged = value;
	}

	@Override
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return _propertyChanged;
	}

	protected void onCollectionChanged(NotifyCollectionChangedEventArgs e)
	{
		if (_collectionChanged != null)
		{
			_collectionChanged.invoke(this, e);
		}
	}

	protected void onPropertyChanged(String propertyName)
	{
		if (_propertyChanged != null)
		{
			_propertyChanged.invoke(this, new PropertyChangedEventArgs(propertyName));
		}
	}

	@Override
	protected void doSetItem(int index, T value)
	{
		// Read before the base call overwrites the slot, so the REPLACE event can carry the old
		// item.
		T oldItem = inner[index];
		super.doSetItem(index, value);
		// A replace leaves the count unchanged, so only Item[] is raised here.
		onPropertyChanged("Item[]");
		onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, value, oldItem, index));
	}

	@Override
	protected void doInsertItem(int index, T value)
	{
		super.doInsertItem(index, value);
		onItemAdded(index, value);
	}

	@Override
	protected void doAddItem(T value)
	{
		super.doAddItem(value);
		// After the base add, the new item sits last, so its index is the count minus one; with 3
		// items before the add, it is 3.
		onItemAdded(getCount() - 1, value);
	}

	@Override
	protected void doRemoveItem(int index)
	{
		// Captured before removal, because afterwards the slot holds the next item or nothing.
		T oldItem = inner[index];
		super.doRemoveItem(index);
		onPropertyChanged("Count");
		onPropertyChanged("Item[]");
		onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldItem, index));
	}

	@Override
	protected void doClearItems()
	{
		super.doClearItems();
		onPropertyChanged("Count");
		onPropertyChanged("Item[]");
		// RESET carries no items, so listeners must read the whole list again.
		onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
	}

	private void onItemAdded(int index, T value)
	{
		onPropertyChanged("Count");
		onPropertyChanged("Item[]");
		onCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, value, index));
	}
}
