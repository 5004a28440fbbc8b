package com.lorvotor.controls;

import java.util.HashMap;
import java.util.Objects;

/**
 * Holds the values set on dependency properties; a property never set reads as its default.
 */
class DependencyObject
{
	private final HashMap<DependencyProperty, Object> _values = new HashMap<DependencyProperty, Object>();

	public Object getValue(DependencyProperty property)
	{
		if (_values.containsKey(property))
		{
			return _values.get(property);
		}
		return property.getDefaultValue();
	}

	/**
	 * Stores the value, then calls the property's change callback when the value differs from the
	 * old one (by equals).
	 */
	public void setValue(DependencyProperty property, Object value)
	{
		Object oldValue = getValue(property);
		_values.put(property, value);
		PropertyChangedCallback callback = property.getPropertyChangedCallback();
		if (callback != null && !Objects.equals(oldValue, value))
		{
			callback.invoke(this, new DependencyPropertyChangedEventArgs(oldValue, value));
		}
	}
}
