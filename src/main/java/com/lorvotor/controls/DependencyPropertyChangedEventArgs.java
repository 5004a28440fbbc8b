package com.lorvotor.controls;

/**
 * Values of a dependency property before and after a change.
 */
class DependencyPropertyChangedEventArgs
{
	private Object _oldValue;
	private Object _newValue;

	public DependencyPropertyChangedEventArgs(Object oldValue, Object newValue)
	{
		_oldValue = oldValue;
		_newValue = newValue;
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
