/*
 * Carries the name of a changed property as event data; the name is set at construction and can be
 * replaced later.
 */
package com.lorvotor.controls;

class PropertyChangedEventArgs extends EventArgs
{
	private String _propertyName = null;

	public PropertyChangedEventArgs(String propertyName)
	{
		_propertyName = propertyName;
	}

	public String setPropertyName(String value)
	{
		_propertyName = value;
		return _propertyName;
	}
	public String getPropertyName()
	{
		return _propertyName;
	}

}
