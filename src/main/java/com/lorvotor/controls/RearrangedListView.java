package com.lorvotor.controls;

import java.util.Comparator;

/**
 * A filtered and sorted copy of a list of items. refresh rebuilds it: the items that pass the
 * filter, in source order, then stably sorted by the comparer. The notify methods take changes at
 * source indexes, apply them to the view and report them to the update notifier at view
 * positions.
 */
class RearrangedListView
{
	private DataSourceSupportsIndexedAccess _source;
	private List__1<Object> _view = new List__1<Object>(new TypeInfo(Object.class));
	private Comparator<Object> _sortComparer;
	private RearrangedListViewFilter _filter;
	private SupportsDataChangeNotifications _updateNotifier;

	public RearrangedListView(DataSourceSupportsIndexedAccess source)
	{
		_source = source;
	}

	public SupportsDataChangeNotifications setUpdateNotifier(SupportsDataChangeNotifications value)
	{
		_updateNotifier = value;
		return value;
	}

	/**
	 * Null keeps the source order. Takes effect at the next refresh.
	 */
	public Comparator<Object> setSortComparer(Comparator<Object> value)
	{
		_sortComparer = value;
		return value;
	}

	/**
	 * Null keeps every item. Takes effect at the next refresh.
	 */
	public RearrangedListViewFilter setFilter(RearrangedListViewFilter value)
	{
		_filter = value;
		return value;
	}

	public List__1<Object> getView()
	{
		return _view;
	}

	public void refresh()
	{
		_view.clear();
		int count = _source.getActualCount();
		for (int i = 0; i < count; i++)
		{
			Object item = _source.getItemAtIndex(i);
			if (passes(item))
			{
				_view.add(item);
			}
		}
		if (_sortComparer != null)
		{
			_view.sort(_sortComparer);
		}
	}

	private boolean passes(Object item)
	{
		return _filter == null || _filter.invoke(item);
	}

	/**
	 * Where item goes in the view. Sorted, it goes after every item that does not sort after it;
	 * unsorted, after the passing items that stand before sourceIndex in the source.
	 */
	private int positionOf(int sourceIndex, Object item)
	{
		if (_sortComparer != null)
		{
			int low = 0;
			int high = _view.getCount();
			while (low < high)
			{
				int mid = (low + high) >>> 1;
				if (_sortComparer.compare(_view.getItem(mid), item) <= 0)
				{
					low = mid + 1;
				}
				else
				{
					high = mid;
				}
			}
			return low;
		}
		int position = 0;
		for (int i = 0; i < sourceIndex; i++)
		{
			if (passes(_source.getItemAtIndex(i)))
			{
				position++;
			}
		}
		return position;
	}

	/**
	 * The source already holds newItem at index.
	 */
	public void notifyInsertItem(int index, Object newItem)
	{
		if (!passes(newItem))
		{
			return;
		}
		int position = positionOf(index, newItem);
		_view.insert(position, newItem);
		if (_updateNotifier != null)
		{
			_updateNotifier.notifyInsertItem(position, newItem);
		}
	}

	public void notifyRemoveItem(int index, Object oldItem)
	{
		int position = _view.indexOf(oldItem);
		if (position < 0)
		{
			return;
		}
		_view.removeAt(position);
		if (_updateNotifier != null)
		{
			_updateNotifier.notifyRemoveItem(position, oldItem);
		}
	}

	/**
	 * A new item that lands where the old one stood is reported as a set; otherwise the change is
	 * reported as the removal of the old item and the insertion of the new one, each only when
	 * that item is in the view. An item edited in place is passed as both old and new item.
	 */
	public void notifySetItem(int index, Object oldItem, Object newItem)
	{
		int oldPosition = _view.indexOf(oldItem);
		if (oldPosition >= 0)
		{
			_view.removeAt(oldPosition);
		}
		boolean newPasses = passes(newItem);
		int newPosition = newPasses ? positionOf(index, newItem) : -1;
		if (newPasses)
		{
			_view.insert(newPosition, newItem);
		}
		if (_updateNotifier == null)
		{
			return;
		}
		if (oldPosition >= 0 && oldPosition == newPosition)
		{
			_updateNotifier.notifySetItem(newPosition, oldItem, newItem);
			return;
		}
		if (oldPosition >= 0)
		{
			_updateNotifier.notifyRemoveItem(oldPosition, oldItem);
		}
		if (newPasses)
		{
			_updateNotifier.notifyInsertItem(newPosition, newItem);
		}
	}

	public void notifyClearItems()
	{
		this.refresh();
		if (_updateNotifier != null)
		{
			_updateNotifier.notifyClearItems();
		}
	}
}
