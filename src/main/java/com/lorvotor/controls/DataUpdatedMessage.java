package com.lorvotor.controls;

/**
 * Tells that rows of the data changed: the action, the first row, the number of rows and the
 * member, as the items source reported them.
 */
class DataUpdatedMessage extends Message
{
	private ItemsSourceAction _action;
	public ItemsSourceAction setAction(ItemsSourceAction value)
	{
		return this._action = value;
	}

	private int _position;
	public int setPosition(int value)
	{
		return this._position = value;
	}

	private int _count;
	public int setCount(int value)
	{
		return this._count = value;
	}

	private String _propertyName;
	public String setPropertyName(String value)
	{
		return this._propertyName = value;
	}
}
