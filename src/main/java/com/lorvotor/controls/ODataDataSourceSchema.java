package com.lorvotor.controls;

public class ODataDataSourceSchema implements DataSourceSchema
{
	private String[] _primaryKey = null;
	private String[] _valueNames;
	/**
	 * The names of the properties. Ordered by first inserted to last inserted.
	*/
	public String[] getPropertyNames()
	{
	return _valueNames;
	}
	private DataSourceSchemaPropertyType[] _valueTypes;
	/** 
	 * Gets the PrimaryKey.
	 * 
	 * @return The property names that represent the primary key on the source.
	 */
	public String[] getPrimaryKey()
	{
	return _primaryKey;
	}
	public DataSourceSchemaPropertyType[] getPropertyTypes()
	{
	return _valueTypes;
	}
	/**
	 * The arrays are stored as passed, not copied, so later changes by the caller show through the
	 * getters. The primary key may be null.
	 */
	public ODataDataSourceSchema(String[] valueNames, DataSourceSchemaPropertyType[] valueTypes, String[] primaryKey)
	{
	_valueNames = valueNames;
	_valueTypes = valueTypes;
	_primaryKey = primaryKey;
	}
}
