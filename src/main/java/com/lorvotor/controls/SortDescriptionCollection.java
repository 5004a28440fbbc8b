package com.lorvotor.controls;

/**
 * Sort descriptions of a data source, in priority order. Listeners hear every
 * change of getAll(). A sync target, once set, gets the same items and then each later change.
 */
public class SortDescriptionCollection
{
	private ObservableCollection__1<SortDescription> _items = new ObservableCollection__1<SortDescription>(new TypeInfo(SortDescription.class));
	private SortDescriptionCollection _syncTarget;

	public SortDescriptionCollection()
	{
		_items.setCollectionChanged(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.DataSource.SortDescriptionCollection.Items_CollectionChanged")
		{
			@Override
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				SortDescriptionCollection.this.items_CollectionChanged(e);
			}
		});
	}

	/**
	 * The live list of items; changing it notifies the listeners.
	 */
	public IList__1<SortDescription> getAll()
	{
		return _items;
	}

	public void addListener(NotifyCollectionChangedEventHandler listener)
	{
		_items.setCollectionChanged(FunctionDelegate.combine(_items.getCollectionChanged(), listener));
	}

	/**
	 * The target's items are replaced with these at once. Null stops the syncing and leaves the old
	 * target as it is.
	 */
	public SortDescriptionCollection setSyncTarget(SortDescriptionCollection target)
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
		return target;
	}

	private void items_CollectionChanged(NotifyCollectionChangedEventArgs e)
	{
		if (_syncTarget == null)
		{
			return;
		}
		IList__1<SortDescription> target = _syncTarget._items;
		switch (e.getAction())
		{
			case ADD:
				target.insert(e.getNewStartingIndex(), (SortDescription)e.getNewItems().getItemObject(0));
				break;
			case REMOVE:
				target.removeAt(e.getOldStartingIndex());
				break;
			case REPLACE:
				target.setItem(e.getNewStartingIndex(), (SortDescription)e.getNewItems().getItemObject(0));
				break;
			default:
				// A reset copies the whole list again.
				setSyncTarget(_syncTarget);
				break;
		}
	}
}
