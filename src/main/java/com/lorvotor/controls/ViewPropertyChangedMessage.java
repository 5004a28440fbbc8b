/*
 * Carries a property name and its new value as one message; each setter stores the value and
 * returns it, so a set can be used as an expression.
 */
package com.lorvotor.controls;

/**
 * Tells that a property of the view changed.
 */
class ViewPropertyChangedMessage extends Message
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
