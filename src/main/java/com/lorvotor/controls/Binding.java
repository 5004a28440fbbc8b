package com.lorvotor.controls;

import java.util.Objects;

/**
 * Keeps a dependency property of a target equal to the property named by the path on the source.
 * FrameworkElement.setBinding attaches it; a source that is a UIElement refreshes it after each
 * value set on it.
 */
class Binding
{
	private String _path;
	private Object _source;
	private DependencyObject _target;
	private DependencyProperty _property;
	private PropertyInfo _sourceProperty;

	public Binding(String path)
	{
		_path = path;
	}

	public Object setSource(Object value)
	{
		return _source = value;
	}

	void attach(DependencyObject target, DependencyProperty property)
	{
		_target = target;
		_property = property;
		_sourceProperty = ReflectionUtil.getProperty(_source.getClass(), _path);
		if (_source instanceof UIElement)
		{
			((UIElement)_source).addSourceBinding(this);
		}
		update();
	}

	// Copies the source value only when it differs, which also ends the refresh when the target
	// is the source itself.
	void update()
	{
		Object value = _sourceProperty.getValue(_source, null);
		if (!Objects.equals(value, _target.getValue(_property)))
		{
			_target.setValue(_property, value);
		}
	}
}
