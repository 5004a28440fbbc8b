package com.lorvotor.controls;

/**
 * The public wrapper of a local data source, which decides its provider.
 */
public interface IExternalLocalDataSource
{
	DataSourceLocalDataProvider resolveDataProvider();
}
