/*
 * Receives the provider whose schema changed, along with its schema-changed event.
 */
package com.lorvotor.controls;

public interface OnDataSourceDataProviderSchemaChangedListener
{
	void onSchemaChanged(DataSourceDataProvider provider, DataSourceDataProviderSchemaChangedEvent schemaChangedEvent);
}
