package com.lorvotor.controls;

/**
 * The clicked pie slice: its position among the slices and its data item.
 */
public class PieSliceClickedEvent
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
