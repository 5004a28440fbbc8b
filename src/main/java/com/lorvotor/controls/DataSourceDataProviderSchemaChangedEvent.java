package com.lorvotor.controls;

/**
 * The schema a provider now has, with its item count at that moment.
 */
public class DataSourceDataProviderSchemaChangedEvent
{
	private DataSourceSchema _schema;
	private int _count;

	public DataSourceDataProviderSchemaChangedEvent(DataSourceSchema schema, int count)
	{
		_schema = schema;
		_count = count;
	}

	public DataSourceSchema getSchema()
	{
		return _schema;
	}

	public int getCount()
	{
		return _count;
	}
}
