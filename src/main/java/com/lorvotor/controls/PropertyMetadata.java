/*
 * Pairs a default value with a change callback, both fixed at construction since there are no
 * setters.
 */
package com.lorvotor.controls;

/**
 * Default value and change callback of a dependency property.
 */
class PropertyMetadata
{
	private Object _defaultValue;
	private PropertyChangedCallback _propertyChangedCallback;

	/**
	 * Leaves the default value null, so only the callback is supplied.
	 */
	public PropertyMetadata(PropertyChangedCallback propertyChangedCallback)
	{
		this(null, propertyChangedCallback);
	}

	public PropertyMetadata(Object defaultValue, PropertyChangedCallback propertyChangedCallback)
	{
		_defaultValue = defaultValue;
		_propertyChangedCallback = propertyChangedCallback;
	}

	public Object getDefaultValue()
	{
		return _defaultValue;
	}

	public PropertyChangedCallback getPropertyChangedCallback()
	{
		return _propertyChangedCallback;
	}
}
