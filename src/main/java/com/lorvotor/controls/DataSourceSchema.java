package com.lorvotor.controls;

/**
 * Columns of a data source: names and types in parallel arrays, and the primary key (may be null).
 */
public interface DataSourceSchema
{
	String[] getPropertyNames();

	DataSourceSchemaPropertyType[] getPropertyTypes();

	String[] getPrimaryKey();
}
