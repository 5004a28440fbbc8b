package com.lorvotor.controls;

/**
 * The schema a data source now has, with its item count at that moment.
 */
public class DataSourceSchemaChangedEvent
{
	private DataSourceSchema _schema;
	private int _count;

	public DataSourceSchemaChangedEvent(DataSourceSchema schema, int count)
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
