package com.lorvotor.controls;

/**
 * Read-only list of the middles of two value columns, e.g. of a channel's top and bottom. An item
 * is NaN when either column's value is.
 */
class RangeValueList implements IList__1<Double>
{
	private IList__1<Double> _first;
	private IList__1<Double> _second;

	public RangeValueList(IList__1<Double> first, IList__1<Double> second)
	{
		_first = first;
		_second = second;
	}

	public Double getItem(int index)
	{
		return (_first.getItem(index) + _second.getItem(index)) / 2.0;
	}

	public int getCount()
	{
		return Math.min(_first.getCount(), _second.getCount());
	}

	public int indexOf(Double item)
	{
		for (int i = 0; i < this.getCount(); i++)
		{
			if (this.getItem(i).equals(item))
			{
				return i;
			}
		}
		return -1;
	}

	public boolean contains(Double item)
	{
		return this.indexOf(item) >= 0;
	}

	public boolean getIsReadOnly()
	{
		return true;
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		final DoubleList values = new DoubleList(this.getCount());
		for (int i = 0; i < this.getCount(); i++)
		{
			values.add(this.getItem(i));
		}
		return values.getEnumerator();
	}

	public IEnumerator getEnumeratorObject()
	{
		return this.getEnumerator();
	}

	/**
	 * The list follows its columns and is not edited itself.
	 */
	public Double setItem(int index, Double value)
	{
		throw new UnsupportedOperationException();
	}

	public void insert(int index, Double item)
	{
		throw new UnsupportedOperationException();
	}

	public void removeAt(int index)
	{
		throw new UnsupportedOperationException();
	}

	public void add(Double item)
	{
		throw new UnsupportedOperationException();
	}

	public void clear()
	{
		throw new UnsupportedOperationException();
	}

	public boolean remove(Double item)
	{
		throw new UnsupportedOperationException();
	}

	public void copyTo(Double[] array, int arrayIndex)
	{
		throw new UnsupportedOperationException();
	}
}
