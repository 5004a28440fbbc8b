package com.lorvotor.controls;

/**
 * Describes one change of a collection: the items added and removed and where. An index that does
 * not apply is -1, and a list that does not apply is null.
 */
class NotifyCollectionChangedEventArgs extends EventArgs
{
	private NotifyCollectionChangedAction _action;
	private IList _newItems = null;
	private IList _oldItems = null;
	private int _newStartingIndex = -1;
	private int _oldStartingIndex = -1;

	public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action)
	{
		_action = action;
	}

	/**
	 * An ADD gives the new item, a REMOVE the old one.
	 */
	public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action, Object changedItem, int index)
	{
		_action = action;
		if (action == NotifyCollectionChangedAction.REMOVE)
		{
			_oldItems = itemList(changedItem);
			_oldStartingIndex = index;
		}
		else
		{
			_newItems = itemList(changedItem);
			_newStartingIndex = index;
		}
	}

	public NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction action, Object newItem, Object oldItem, int index)
	{
		_action = action;
		_newItems = itemList(newItem);
		_oldItems = itemList(oldItem);
		_newStartingIndex = index;
		_oldStartingIndex = index;
	}

	private static IList itemList(Object item)
	{
		List__1<Object> list = new List__1<Object>(new TypeInfo(Object.class));
		list.add(item);
		return list;
	}

	public NotifyCollectionChangedAction getAction()
	{
		return _action;
	}

	public IList getNewItems()
	{
		return _newItems;
	}

	public IList getOldItems()
	{
		return _oldItems;
	}

	public int getNewStartingIndex()
	{
		return _newStartingIndex;
	}

	public int getOldStartingIndex()
	{
		return _oldStartingIndex;
	}
}
