package com.lorvotor.controls;

/**
 * What the funnel tooltip shows: the hovered slice's index and data item.
 */
class FunnelDataContext extends DataContext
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
}
