package com.lorvotor.controls;

/**
 * Provider over items held in memory, set through setDataSource.
 */
public interface DataSourceLocalDataProvider extends DataSourceDataProvider, DataSourceSupportsIndexedAccess
{
	Object setDataSource(Object value);

	boolean getIsSortingSupported();
}
