package com.lorvotor.controls;

import java.lang.reflect.Array;

/**
 * Copies a sequence into an array. Only the first getCount() slots of getItems() are items.
 */
class BufferLinq__1<TElement>
{
	private TElement[] _items;
	private int _count;

	@SuppressWarnings("unchecked")
	public BufferLinq__1(TypeInfo elementType, IEnumerable__1<TElement> source)
	{
		_items = (TElement[])Array.newInstance(elementType.main, 4);
		IEnumerator__1<TElement> enumerator = source.getEnumerator();
		while (enumerator.moveNext())
		{
			if (_count == _items.length)
			{
				_items = java.util.Arrays.copyOf(_items, _count * 2);
			}
			_items[_count++] = enumerator.getCurrent();
		}
	}

	public TElement[] getItems()
	{
		return _items;
	}

	public int getCount()
	{
		return _count;
	}
}
