/*
 * Receives the data source whose schema changed, along with its schema-changed event.
 */
package com.lorvotor.controls;

public interface OnDataSourceSchemaChangedListener
{
	void onSchemaChanged(DataSource dataSource, DataSourceSchemaChangedEvent schemaChangedEvent);
}
