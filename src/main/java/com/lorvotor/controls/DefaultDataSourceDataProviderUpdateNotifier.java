/*
 * Forwards each of the four item-change notifications, arguments unchanged, to the data source
 * given at construction.
 */
package com.lorvotor.controls;

/**
 * Passes a provider's item changes to the data source that uses the provider.
 */
class DefaultDataSourceDataProviderUpdateNotifier implements DataSourceDataProviderUpdateNotifier
{
	/**
	 * Set once by the constructor; every notification goes to this data source.
	 */
	private BaseDataSourceImplementation _dataSource;

	public DefaultDataSourceDataProviderUpdateNotifier(BaseDataSourceImplementation dataSource)
	{
		_dataSource = dataSource;
	}

	public void notifySetItem(int index, Object oldItem, Object newItem)
	{
		_dataSource.onSetItem(index, oldItem, newItem);
	}

	public void notifyClearItems()
	{
		_dataSource.onClearItems();
	}

	public void notifyInsertItem(int index, Object newItem)
	{
		_dataSource.onInsertItem(index, newItem);
	}

	public void notifyRemoveItem(int index, Object oldItem)
	{
		_dataSource.onRemoveItem(index, oldItem);
	}
}
