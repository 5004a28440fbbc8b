package com.lorvotor.controls;

/**
 * The public wrapper of a virtual data source, which decides its provider and holds caches of its
 * own.
 */
public interface IExternalVirtualDataSource
{
	DataSourceVirtualDataProvider resolveDataProvider();

	void resetCache();
}
