package com.lorvotor.controls;

/**
 * The visible items whose markers fall in one cell of the marker grid, in the order they are
 * handed out.
 */
class MarkerManagerBucket
{
	private IntList _items = new IntList();
	private int _next;

	public void add(int itemIndex)
	{
		_items.add(itemIndex);
	}

	public boolean getIsEmpty()
	{
		return _next >= _items.getCount();
	}

	/**
	 * Hands out the next item of the cell.
	 */
	public int pop()
	{
		return _items.inner[_next++];
	}
}
