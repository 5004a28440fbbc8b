package com.lorvotor.controls;

/**
 * Receives the changes made to a list of items, each at its index.
 */
public interface SupportsDataChangeNotifications
{
	void notifySetItem(int index, Object oldItem, Object newItem);

	void notifyClearItems();

	void notifyInsertItem(int index, Object newItem);

	void notifyRemoveItem(int index, Object oldItem);
}
