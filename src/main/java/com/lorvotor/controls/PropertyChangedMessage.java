/*
 * Carries a property name with its old and new values as untyped objects that readers must cast.
 * Each setter stores its argument and returns it, and nothing checks that the values differ.
 */
package com.lorvotor.controls;

/**
 * Tells that a property of the chart changed.
 */
class PropertyChangedMessage extends Message
{
	private String _propertyName;
	public String setPropertyName(String value)
	{
		return this._propertyName = value;
	}
	public String getPropertyName()
	{
		return this._propertyName;
	}

	private Object _oldValue;
	public Object setOldValue(Object value)
	{
		return this._oldValue = value;
	}
	public Object getOldValue()
	{
		return this._oldValue;
	}

	private Object _newValue;
	public Object setNewValue(Object value)
	{
		return this._newValue = value;
	}
	public Object getNewValue()
	{
		return this._newValue;
	}
}
