package com.lorvotor.controls;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A readable member of a class: a getter method or, when there is none, a field.
 */
class PropertyInfo
{
	private String _name;
	private Method _getMethod;
	private Field _field;

	public PropertyInfo(String name, Method getMethod, Field field)
	{
		_name = name;
		_getMethod = getMethod;
		_field = field;
		// Lets members of non-public data classes be read as well.
		if (getMethod != null)
		{
			getMethod.setAccessible(true);
		}
		else
		{
			field.setAccessible(true);
		}
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * Null for a field.
	 */
	public Method getGetMethod()
	{
		return _getMethod;
	}

	public Class<?> getType()
	{
		return _getMethod != null ? _getMethod.getReturnType() : _field.getType();
	}

	/**
	 * Reads the member of obj; index is not used, since only plain members are read.
	 */
	public Object getValue(Object obj, Object[] index)
	{
		try
		{
			return _getMethod != null ? _getMethod.invoke(obj) : _field.get(obj);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}
}
