package com.lorvotor.controls;

/**
 * Identifies a property whose values DependencyObject stores per instance.
 */
class DependencyProperty
{
	private final Object _defaultValue;
	private final PropertyChangedCallback _propertyChangedCallback;

	private DependencyProperty(Class<?> propertyType, PropertyMetadata metadata)
	{
		Object defaultValue = metadata.getDefaultValue();
		// Without a default, a boxed primitive property starts at its zero value, as a value type
		// does; the getters unbox it.
		if (defaultValue == null)
		{
			if (propertyType == Boolean.class)
			{
				defaultValue = Boolean.FALSE;
			}
			else if (propertyType == Double.class)
			{
				defaultValue = 0.0;
			}
			else if (propertyType == Integer.class)
			{
				defaultValue = 0;
			}
		}
		_defaultValue = defaultValue;
		_propertyChangedCallback = metadata.getPropertyChangedCallback();
	}

	public static DependencyProperty register(String name, Class<?> propertyType, Class<?> ownerType, PropertyMetadata metadata)
	{
		return new DependencyProperty(propertyType, metadata);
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
