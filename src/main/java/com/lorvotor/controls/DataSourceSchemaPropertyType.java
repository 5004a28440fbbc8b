package com.lorvotor.controls;

/**
 * Value type of a data source column. Each type has an integer code, its position in this list,
 * which valueOf maps back to the type.
 */
public enum DataSourceSchemaPropertyType
{
	STRING_VALUE,
	INT_VALUE,
	SHORT_VALUE,
	LONG_VALUE,
	SINGLE_VALUE,
	DOUBLE_VALUE,
	DECIMAL_VALUE,
	BYTE_VALUE,
	BOOLEAN_VALUE,
	DATE_TIME_VALUE,
	DATE_TIME_OFFSET_VALUE,
	OBJECT_VALUE;

	public static DataSourceSchemaPropertyType valueOf(int value)
	{
		return values()[value];
	}
}
