/*
 * Data source schema whose names, types and key columns are fixed at construction.
 */
package com.lorvotor.controls;

/**
 * Schema with fixed columns. The arrays are kept as passed.
 */
public class DefaultDataSourceSchema implements DataSourceSchema
{
	private String[] _propertyNames;
	private DataSourceSchemaPropertyType[] _propertyTypes;
	private String[] _primaryKey;

	/**
	 * No arrays are copied, so the getters return these same arrays; changes made to them show
	 * through.
	 */
	public DefaultDataSourceSchema(String[] propertyNames, DataSourceSchemaPropertyType[] propertyTypes, String[] primaryKey)
	{
		_propertyNames = propertyNames;
		_propertyTypes = propertyTypes;
		_primaryKey = primaryKey;
	}

	public String[] getPropertyNames()
	{
		return _propertyNames;
	}

	public DataSourceSchemaPropertyType[] getPropertyTypes()
	{
		return _propertyTypes;
	}

	public String[] getPrimaryKey()
	{
		return _primaryKey;
	}
}
