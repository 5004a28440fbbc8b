package com.lorvotor.controls;

/**
 * Passes a provider's schema change to the data source that uses the provider.
 */
class DefaultDataProviderSchemaChangedListener implements OnDataSourceDataProviderSchemaChangedListener
{
	private BaseDataSourceImplementation _dataSource;

	public DefaultDataProviderSchemaChangedListener(BaseDataSourceImplementation dataSource)
	{
		_dataSource = dataSource;
	}

	public void onSchemaChanged(DataSourceDataProvider provider, DataSourceDataProviderSchemaChangedEvent schemaChangedEvent)
	{
		_dataSource.onDataProviderSchemaChanged(provider, schemaChangedEvent);
	}
}
