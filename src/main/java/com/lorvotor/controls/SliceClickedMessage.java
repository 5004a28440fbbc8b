package com.lorvotor.controls;

/**
 * Tells the model that a slice was clicked, with its index and value.
 */
class SliceClickedMessage extends Message
{
	private int _index;
	public int setIndex(int value)
	{
		return this._index = value;
	}
	public int getIndex()
	{
		return this._index;
	}

	private Object _item;
	public Object setItem(Object value)
	{
		return this._item = value;
	}
}
