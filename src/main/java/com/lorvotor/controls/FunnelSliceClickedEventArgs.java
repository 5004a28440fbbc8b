package com.lorvotor.controls;

/**
 * Arguments of a slice click: the slice index and, when it is in range, its data item.
 */
class FunnelSliceClickedEventArgs extends EventArgs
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
	public Object getItem()
	{
		return this._item;
	}
}
