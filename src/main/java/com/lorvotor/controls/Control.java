package com.lorvotor.controls;

/**
 * A framework element that names the class whose default style it takes.
 */
class Control extends FrameworkElement
{
	private Class<?> _defaultStyleKey;
	public Class<?> setDefaultStyleKey(Class<?> value)
	{
		return _defaultStyleKey = value;
	}
}
