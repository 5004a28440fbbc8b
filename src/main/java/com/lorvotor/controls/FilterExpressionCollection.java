package com.lorvotor.controls;

/**
 * Filter expressions of a data source; an item passes when it matches all of them. Listeners hear every
 * change of getAll(). A sync target, once set, gets the same items and then each later change.
 */
public class FilterExpressionCollection
{
	private ObservableCollection__1<FilterExpression> _items = new ObservableCollection__1<FilterExpression>(new TypeInfo(FilterExpression.class));
	private FilterExpressionCollection _syncTarget;

	public FilterExpressionCollection()
	{
		_items.setCollectionChanged(new NotifyCollectionChangedEventHandler(this, "Lorvotor.Controls.DataSource.FilterExpressionCollection.Items_CollectionChanged")
		{
			@Override
			public void invoke(Object sender, NotifyCollectionChangedEventArgs e)
			{
				FilterExpressionCollection.this.items_CollectionChanged(e);
			}
		});
	}

	/**
	 * The live list of items; changing it notifies the listeners.
	 */
	public IList__1<FilterExpression> getAll()
	{
		return _items;
	}

	public void add(FilterExpression item)
	{
		_items.add(item);
	}

	public void addListener(NotifyCollectionChangedEventHandler listener)
	{
		_items.setCollectionChanged(FunctionDelegate.combine(_items.getCollectionChanged(), listener));
	}

	/**
	 * The target's items are replaced with these at once. Null stops the syncing and leaves the old
	 * target as it is.
	 */
	public FilterExpressionCollection setSyncTarget(FilterExpressionCollection target)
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
		IList__1<FilterExpression> target = _syncTarget._items;
		switch (e.getAction())
		{
			case ADD:
				target.insert(e.getNewStartingIndex(), (FilterExpression)e.getNewItems().getItemObject(0));
				break;
			case REMOVE:
				target.removeAt(e.getOldStartingIndex());
				break;
			case REPLACE:
				target.setItem(e.getNewStartingIndex(), (FilterExpression)e.getNewItems().getItemObject(0));
				break;
			default:
				// A reset copies the whole list again.
				setSyncTarget(_syncTarget);
				break;
		}
	}
}
