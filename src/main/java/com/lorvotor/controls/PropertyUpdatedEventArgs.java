package com.lorvotor.controls;

/**
 * Carries the name of a changed property with its old and new values.
 */
class PropertyUpdatedEventArgs extends EventArgs
{
	private String _propertyName;
	private Object _oldValue;
	private Object _newValue;

	public PropertyUpdatedEventArgs(String propertyName, Object oldValue, Object newValue)
	{
		_propertyName = propertyName;
		_oldValue = oldValue;
		_newValue = newValue;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}

	public Object getOldValue()
	{
		return _oldValue;
	}

	public Object getNewValue()
	{
		return _newValue;
	}
}
