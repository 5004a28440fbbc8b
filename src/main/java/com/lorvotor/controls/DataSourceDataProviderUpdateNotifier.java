package com.lorvotor.controls;

/**
 * Told by a data provider about changes of its items.
 */
public interface DataSourceDataProviderUpdateNotifier extends SupportsDataChangeNotifications
{
}
