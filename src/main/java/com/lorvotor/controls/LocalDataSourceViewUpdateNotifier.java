package com.lorvotor.controls;

/**
 * Passes the changes of a local data source's view, at view positions, back to the data source.
 */
class LocalDataSourceViewUpdateNotifier implements SupportsDataChangeNotifications
{
	private LocalDataSourceImplementation _dataSource;

	public LocalDataSourceViewUpdateNotifier(LocalDataSourceImplementation dataSource)
	{
		_dataSource = dataSource;
	}

	public void notifySetItem(int index, Object oldItem, Object newItem)
	{
		_dataSource.onViewSetItem(index, oldItem, newItem);
	}

	public void notifyClearItems()
	{
		_dataSource.onViewClearItems();
	}

	public void notifyInsertItem(int index, Object newItem)
	{
		_dataSource.onViewInsertItem(index, newItem);
	}

	public void notifyRemoveItem(int index, Object oldItem)
	{
		_dataSource.onViewRemoveItem(index, oldItem);
	}
}
