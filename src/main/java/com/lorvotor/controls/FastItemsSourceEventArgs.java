package com.lorvotor.controls;

/**
 * Describes a change of a FastItemsSource: the action, the first affected position, the number
 * of affected items and, for a CHANGE, the name of the changed member.
 */
class FastItemsSourceEventArgs extends EventArgs
{
	private FastItemsSourceEventAction _action;
	private int _position;
	private int _count;
	private String _propertyName;

	public FastItemsSourceEventArgs(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		_action = action;
		_position = position;
		_count = count;
		_propertyName = propertyName;
	}

	public FastItemsSourceEventAction getAction()
	{
		return _action;
	}

	public int getPosition()
	{
		return _position;
	}

	public int getCount()
	{
		return _count;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}
}
