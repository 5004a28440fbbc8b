package com.lorvotor.controls;

/**
 * Told by a data source about item changes, and about ranges whose items have been loaded.
 */
public interface DataSourceUpdateNotifier extends SupportsDataChangeNotifications
{
	/**
	 * The items from startIndex to endIndex, both included, are now available.
	 */
	void rangeActualized(int startIndex, int endIndex);
}
